/*
 * Stand-in for Google Mobile Ads (not served here): a rewarded ad. No ad is ever served, so every load
 * reports onAdFailedToLoad (no fill) on the main thread.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A full-screen rewarded ad; the stand-in never loads one and never grants a reward. */
public final class RewardedAd {

    /** The load error code for "no ad to fill the request". */
    private static final int NO_FILL = 3;

    private FullScreenContentCallback fullScreenContentCallback;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd() {
    }

    /** Starts a load; the callback is told on the main looper that no ad was found. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(NO_FILL, "No ad to show (ads stand-in).")));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.serverSideVerificationOptions = options;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * There is no ad content to show: the callback is told that showing failed and the reward
     * listener is never called.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                    new AdError(0, "No ad content (ads stand-in)."));
        }
    }

    /** The reward granted so far: none, as no ad is ever shown. */
    public RewardItem getRewardItem() {
        return null;
    }
}
