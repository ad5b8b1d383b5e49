package j5;

import com.google.android.gms.signin.internal.zak;

import m5.c0_2;

/**
 * Stand-in for Play services' package-private com.google.android.gms.common.api.internal.zacr
 * (play-services-base): the task that hands a sign-in response to the coordinator on its handler.
 */
public final class l_2 implements Runnable {
    private final c0_2 target;
    private final zak response;

    public l_2(c0_2 target, zak response) {
        this.target = target;
        this.response = response;
    }

    @Override
    public void run() {
        target.onSignInResponse(response);
    }
}
