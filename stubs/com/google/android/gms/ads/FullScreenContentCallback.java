package com.google.android.gms.ads;

/** Stand-in for play-services-ads' FullScreenContentCallback (not served): told when the ad is closed. */
public abstract class FullScreenContentCallback {

    /**
     * Abstract here; in the library it has an empty body, beside other callbacks such as
     * onAdShowedFullScreenContent.
     */
    public abstract void onAdDismissedFullScreenContent();
}
