/*
 * Stand-in for Google Mobile Ads (not served here): an interstitial ad. No ad is ever served, so every
 * load reports onAdFailedToLoad (no fill) on the main thread.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen interstitial ad; the stand-in never loads one. */
public final class InterstitialAd {

    /** The load error code for "no ad to fill the request". */
    private static final int NO_FILL = 3;

    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    /** Starts a load; the callback is told on the main looper that no ad was found. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        // Every load reports no fill here, unlike the real SDK, which can deliver an ad through
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(NO_FILL, "No ad to show (ads stand-in).")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** There is no ad content to show, so the callback is told that showing failed. */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                    new AdError(0, "No ad content (ads stand-in)."));
        }
    }
}
