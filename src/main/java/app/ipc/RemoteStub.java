/*
 * Server side of a sign-in callback binder. It checks the interface token, then unparcels the
 * arguments for each known transaction code. Codes 3, 4, 6, 7 and 9 only read their arguments and
 * acknowledge them. Code 8 posts its response to the c0_2 target through target.p. Any other code
 * returns false.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zae;

import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import m5.c0_2;

public class RemoteStub extends Binder implements IInterface {
    /**
     * Registers this object under the descriptor, which getInterfaceDescriptor() later returns for
     * the token check.
     */
    public RemoteStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes past the last user transaction go to the default Binder handling.
        if (code > 16777215) {
            // When the base class does not handle the code, execution falls into the switch, whose
            // default returns false.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's interface token differs from this stub's
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Every transaction that reaches this line needs the runtime object to be a zae. Otherwise
        // it throws ClassCastException, even for codes that would fall to the default branch.
        zae callbacks = (zae) this;
        switch (code) {
            case 3:
                ConnectionResult result = zac.zaa(data, ConnectionResult.CREATOR);
                zaa resultDetails = zac.zaa(data, zaa.CREATOR);
                break;
            case 4:
                Status status3 = zac.zaa(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = zac.zaa(data, Status.CREATOR);
                break;
            case 7:
                Status status = zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = zac.zaa(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                zak responseData = zac.zaa(data, zak.CREATOR);
                c0_2 target = (c0_2) callbacks;
                // The work is queued as a j5.l_2 runnable rather than run on the binder thread,
                // and the caller is acknowledged at once without waiting for it.
                target.p.post(new j5.l_2(target, responseData));
                reply.writeNoException();
                return true;
            case 9:
                zag resultData = zac.zaa(data, zag.CREATOR);
                break;
            default:
                return false;
        }
        // An empty exception header lets the calling proxy's readException() return normally.
        reply.writeNoException();
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
