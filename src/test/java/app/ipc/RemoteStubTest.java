/*
 * Drives c0_2 through RemoteProxy and through direct transact calls. It is built with a
 * main-looper Handler and a zacs callback that records every ConnectionResult passed to zae and
 * fails the test if zaf is called. Code 8 carries a safe-parcel object and delivers its
 * ConnectionResult only after the main looper runs; other codes and a wrong descriptor must
 * deliver nothing.
 */
package app.ipc;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*;
import static org.junit.Assert.*;

import android.os.*;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.*;
import com.google.android.gms.common.api.internal.zacs;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.base.zac;
import java.util.*;
import m5.c0_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteStubTest {
    final List<ConnectionResult> got = new ArrayList<>();
    final c0_2 stub = new c0_2(new Handler(Looper.getMainLooper()), new zacs() {
        public void zae(ConnectionResult r) { got.add(r); }
        public void zaf(IAccountAccessor a, Set<Scope> s) { fail(); }
    }, null);
    final RemoteProxy proxy = new RemoteProxy(stub, stub.getInterfaceDescriptor(), 0);

    @Test
    public void signInResponseReachesTarget() {
        Parcel data = proxy.obtainData();
        data.writeInt(1);
        int header = beginObjectHeader(data);
        writeInt(data, 1, 1);
        writeParcelable(data, 2, new ConnectionResult(17), 0, false);
        finishObjectHeader(data, header);
        proxy.transactOneway(8, data);
        // Nothing arrives during the transaction itself, because delivery waits on the Handler.
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(17, got.get(0).getErrorCode());
    }

    @Test
    public void otherCodesReadUnknownRefused() throws Exception {
        Parcel data = proxy.obtainData();
        zac.zac(data, new Status(16));
        zac.zac(data, GoogleSignInAccount.createDefault());
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(7, data, reply, 0));
        // Code 7 reads both written objects, leaving no bytes unread.
        assertEquals(0, data.dataAvail());
        assertFalse(stub.transact(5, proxy.obtainData(), reply, 0));
        // 0x1000005 lies above IBinder.LAST_CALL_TRANSACTION, and like the unknown code 5 it is
        // answered with false.
        assertFalse(stub.transact(0x1000005, data, reply, 0));
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals(stub.getInterfaceDescriptor(), reply.readString());
        RemoteProxy other = new RemoteProxy(stub, "IOther", 0);
        // A proxy using another descriptor is rejected by the interface check with
        // SecurityException.
        assertThrows(SecurityException.class, () -> other.transactOneway(8, other.obtainData()));
        ShadowLooper.idleMainLooper();
        // None of the refused calls reached zae.
        assertTrue(got.isEmpty());
    }
}
