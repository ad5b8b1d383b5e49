/*
 * Client side of a binder interface. obtainData() starts a request parcel headed by the
 * descriptor, and the two transact methods send it to the remote binder. Both always recycle the
 * data parcel. transactForReply hands the reply to the caller, who must recycle it, while
 * transactOneway recycles it itself. A RemoteException passes through unchecked.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;
    public final int mode;

    public RemoteProxy(IBinder remote, String descriptor, int mode) {
        this.mode = mode;
        switch (this.mode) {
            default:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
            case 1:
                this.remote = remote;
                this.descriptor = descriptor;
                break;
        }

    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public Parcel transactForReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking call. readException rethrows any exception that the
            // remote side wrote into the reply.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // The reply is recycled here only on failure; on success it belongs to the caller.
            reply.recycle();
            throw e;
        } catch (RemoteException e) {
            reply.recycle();
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // check.
            throw sneakyThrow(e);
        } finally {
            data.recycle();
        }
    }

    public void transactOneway(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        switch (this.mode) {
            default:
                return this.remote;
            case 0:
                return this.remote;
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the checked exception propagates
        // unwrapped.
        throw (T) thrown;
    }
}
