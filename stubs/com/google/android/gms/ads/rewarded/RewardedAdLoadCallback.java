/*
 * Stand-in for Google Mobile Ads (not served here): result callback of RewardedAd.load.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Told the result of {@link RewardedAd#load}; the stand-in calls onAdLoaded only for a test. */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
