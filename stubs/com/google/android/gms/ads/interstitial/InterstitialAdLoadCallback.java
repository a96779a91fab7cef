/*
 * Stand-in for Google Mobile Ads (not served here): result callback of InterstitialAd.load.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Told the result of {@link InterstitialAd#load}; the stand-in only ever calls onAdFailedToLoad. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
