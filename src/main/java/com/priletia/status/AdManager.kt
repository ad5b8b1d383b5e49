/*
 * Loads one interstitial into interstitialAd and shows and clears it on demand. When the ad is
 * dismissed, it resets the app's counter and loads a replacement.
 */
package com.priletia.status

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.DebugLogger

/**
 * The app's interstitial ads: keeps one loaded ad, shows it on request, and when it is closed
 * calls the app's adResetCallback and loads the next one (an interstitial shows only once).
 */
class AdManager(private val app: App) {

    private var interstitialAd: InterstitialAd? = null

    fun load() {
        // A later successful load replaces any ad still held.
        InterstitialAd.load(app, app.getString(R.string.interstitial_ad_unit_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }

    /** Shows the loaded ad over the activity; with none loaded yet, nothing is shown. */
    fun show(activity: Activity) {
        val ad = interstitialAd ?: return DebugLogger.log("@@no ad loaded yet")
        // Cleared before showing, so a second show call cannot reuse an ad that shows only once.
        interstitialAd = null
        // The callback is set before show so the dismissal is caught; the reset and reload happen
        // only on dismissal, not when the ad fails to show.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                app.adResetCallback()
                load()
            }
        })
        ad.show(activity)
    }
}
