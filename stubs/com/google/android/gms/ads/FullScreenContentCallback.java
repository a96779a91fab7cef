/*
 * Stand-in for Google Mobile Ads (not served here): callbacks of a full-screen (interstitial or rewarded) ad.
 */
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad; override the ones needed. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
