package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import k6.h_2;
import k6.l_2;

import m5.c0_2;

public class RemoteStub extends Binder implements IInterface {
    /**
     * Registers this object under the descriptor for local lookups.
     */
    public RemoteStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes past the last user transaction go to the default Binder handling.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Rejects parcels whose interface token does not match this stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Unhandled high codes also reach this switch. Any code other than 3, 4, 6, 7, 8 or 9
        // returns false.
        k6.e_2 callbacks = (k6.e_2) this;
        switch (code) {
            case 3:
                k5.b_2 result = a6.c_2.a(data, k5.b_2.CREATOR);
                k6.b_2 resultDetails = a6.c_2.a(data, k6.b_2.CREATOR);
                break;
            case 4:
                Status status3 = a6.c_2.a(data, Status.CREATOR);
                break;
            case 6:
                Status status2 = a6.c_2.a(data, Status.CREATOR);
                break;
            case 7:
                Status status = a6.c_2.a(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = a6.c_2.a(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                l_2 responseData = a6.c_2.a(data, l_2.CREATOR);
                // Code 8 is the only one acted on: its result is posted through the target's p,
                // and its ack is written here.
                c0_2 target = (c0_2) callbacks;
                target.p.post(new j5.l_2(target, responseData));
                reply.writeNoException();
                return true;
            case 9:
                h_2 resultData = a6.c_2.a(data, h_2.CREATOR);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
