package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-ads' InterstitialAd (not served). There is no ad server: load hands
 * an ad for the unit id to the callback on the main thread. show records the ad in SHOWN (what a
 * run or a test reads to see that an ad was shown) and, as if the user closed it at once, tells
 * its FullScreenContentCallback on the main thread that it was dismissed.
 */
public class InterstitialAd {

    /** The ads shown so far in this process, oldest first. */
    public static final List<InterstitialAd> SHOWN = new ArrayList<>();

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Reports only the dismissal, at once; the library first calls onAdShowedFullScreenContent and
     * onAdImpression and waits for the user to close the ad.
     */
    public void show(Activity activity) {
        SHOWN.add(this);
        FullScreenContentCallback callback = fullScreenContentCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
