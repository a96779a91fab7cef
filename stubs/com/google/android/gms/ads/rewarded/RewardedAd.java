/*
 * Stand-in for Google Mobile Ads (not served here): a rewarded ad. No ad is served unless a test asks
 * for one with fillNextLoad(); every other load reports onAdFailedToLoad (no fill) on the main thread.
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

/**
 * A full-screen rewarded ad; the stand-in loads one only after a test's fillNextLoad(), and such an
 * ad, once shown, plays to its end: shown, reward earned, dismissed.
 */
public final class RewardedAd {

    /** The load error code for "no ad to fill the request". */
    private static final int NO_FILL = 3;

    private static boolean fillNext;

    private boolean shown;

    private FullScreenContentCallback fullScreenContentCallback;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd() {
    }

    /** Test-only: the next load finds an ad. */
    public static void fillNextLoad() {
        fillNext = true;
    }

    /** Starts a load; the callback is told on the main looper that an ad was found or none was. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        if (fillNext) {
            fillNext = false;
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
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
     * An ad shows once: on the main looper the callback is told it showed, the listener gets the
     * reward, then the callback set at that time is told it was dismissed. Shown again, the
     * callback is told that showing failed.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(0, "The ad has already been shown (ads stand-in)."));
            }
            return;
        }
        shown = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            listener.onUserEarnedReward(new RewardItem() {
            });
        });
        handler.post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** The reward granted so far: none is kept by the stand-in. */
    public RewardItem getRewardItem() {
        return null;
    }
}
