/*
 * Checks RemoteProxy against a local Binder whose onTransact answers in process. obtainData must
 * prepare a parcel that the binder's enforceInterface accepts. transactForReply must return a
 * reply already past its status header. An exception written by the binder must come back as a
 * thrown exception for both reply and one-way calls.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
    private static final String DESCRIPTOR = "app.ipc.ITest";

    /** Doubles the int it is sent; code 2 answers with an exception. */
    static class DoublingBinder extends Binder {
        /**
         * Last value received with code 3, so one-way delivery can be checked.
         */
        int oneway;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects parcels not opened with DESCRIPTOR; enforceInterface throws
            // SecurityException in that case.
            data.enforceInterface(DESCRIPTOR);
            if (code == 2) {
                reply.writeException(new IllegalStateException("refused"));
                return true;
            }
            int value = data.readInt();
            if (code == 3) {
                oneway = value;
            }
            reply.writeNoException();
            // For example, 21 sent comes back as 42.
            reply.writeInt(value * 2);
            return true;
        }
    }

    @Test
    public void callIsAnsweredByTheBinder() {
        DoublingBinder binder = new DoublingBinder();
        RemoteProxy proxy = new RemoteProxy(binder, DESCRIPTOR, 0);
        Parcel data = proxy.obtainData();
        data.writeInt(21);
        Parcel reply = proxy.transactForReply(1, data);
        assertEquals(42, reply.readInt());
        reply.recycle();
        assertEquals(binder, proxy.asBinder());

        Parcel oneway = proxy.obtainData();
        oneway.writeInt(7);
        // A local binder runs onTransact on the calling thread, so the stored 7 is visible
        // immediately.
        proxy.transactOneway(3, oneway);
        assertEquals(7, binder.oneway);
    }

    @Test
    public void remoteExceptionIsRethrown() {
        RemoteProxy proxy = new RemoteProxy(new DoublingBinder(), DESCRIPTOR, 1);
        IllegalStateException thrown =
                assertThrows(IllegalStateException.class, () -> proxy.transactForReply(2, proxy.obtainData()));
        assertEquals("refused", thrown.getMessage());
        assertThrows(IllegalStateException.class, () -> proxy.transactOneway(2, proxy.obtainData()));
    }
}
