package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import ads.NativeAdDelegate;

/** Stand-in for play-services-ads' NativeAdView (not served): the view and its remote delegate p. */
public class NativeAdView extends FrameLayout {

    /** The native ad's delegate; null until an ad is set. */
    public NativeAdDelegate p;

    /**
     * The library's view also has setNativeAd and setters for each asset view.
     */
    public NativeAdView(Context context) {
        super(context);
    }
}
