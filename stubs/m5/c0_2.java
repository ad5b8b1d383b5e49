package m5;

import android.os.Handler;

import app.ipc.RemoteStub;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.zacs;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zae;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

/**
 * Stand-in for Play services' sign-in coordinator (com.google.android.gms.common.api.internal.zact
 * in play-services-base). The served one extends the served callbacks stub, not app.ipc.RemoteStub,
 * and keeps its handler private, so RemoteStub cannot hand it the sign-in response. Like zact, it
 * is the sign-in callbacks binder, and reports each sign-in response to its listener on p's thread.
 */
public class c0_2 extends RemoteStub implements zae {
    public final Handler p;
    private final zacs listener;
    private final Set<Scope> scopes;

    public c0_2(Handler p, zacs listener, Set<Scope> scopes) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
        this.p = p;
        this.listener = listener;
        this.scopes = scopes;
    }

    @Override
    public void zab(zak response) {
        p.post(new j5.l_2(this, response));
    }

    /**
     * Runs on p. A failed sign-in, or a failed account resolution after it, is reported as its
     * result; a full success hands over the resolved account accessor and the scopes.
     */
    public void onSignInResponse(zak response) {
        ConnectionResult result = response.zaa();
        if (result.isSuccess()) {
            zav resolved = response.zab();
            result = resolved.zaa();
            if (result.isSuccess()) {
                listener.zaf(resolved.zab(), scopes);
                return;
            }
        }
        listener.zae(result);
    }
}
