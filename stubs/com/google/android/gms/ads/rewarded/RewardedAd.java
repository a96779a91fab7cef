/*
 * Stand-in for Google Mobile Ads (not served here): a rewarded ad. No ad is served, so a load
 * reports onAdFailedToLoad (no fill) on the main thread, unless a test has asked for one ad with
 * fillNextLoadForTest.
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

/** A full-screen rewarded ad; the stand-in loads one only when a test asks for it. */
public final class RewardedAd {

    /** The load error code for "no ad to fill the request". */
    private static final int NO_FILL = 3;

    /** The reward every loaded ad grants. */
    private static final RewardItem REWARD = new RewardItem() {
    };

    /** Whether the next load finds an ad (test only). */
    private static boolean fillNextLoad;

    private boolean shown;

    private FullScreenContentCallback fullScreenContentCallback;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd() {
    }

    /** Test only: the next load finds an ad (later loads find none again). */
    public static void fillNextLoadForTest() {
        fillNextLoad = true;
    }

    /** Starts a load; the callback is told on the main looper that no ad was found, or the ad. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        // Unlike the real SDK, an ad is delivered only after fillNextLoadForTest; every other load
        // reports no fill.
        if (fillNextLoad) {
            fillNextLoad = false;
            RewardedAd ad = new RewardedAd();
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
            return;
        }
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
     * As a real ad, one loaded ad plays once: on the main looper the callback is told it showed,
     * the listener that the reward was earned, then the callback that it was closed. Shown again,
     * the callback is told that showing failed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown (ads stand-in)."));
            }
            return;
        }
        shown = true;
        // Nothing is displayed; the three callbacks simply run back to back on the main looper,
        // with the reward always granted.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        main.post(() -> listener.onUserEarnedReward(REWARD));
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }

    /** The reward this ad grants. */
    public RewardItem getRewardItem() {
        return REWARD;
    }
}
