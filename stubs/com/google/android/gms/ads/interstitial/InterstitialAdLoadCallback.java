package com.google.android.gms.ads.interstitial;

/** Stand-in for play-services-ads' InterstitialAdLoadCallback (not served): gets the loaded ad. */
public abstract class InterstitialAdLoadCallback {

    /**
     * Abstract here; the library's has an empty body, and onAdFailedToLoad beside it.
     */
    public abstract void onAdLoaded(InterstitialAd ad);
}
