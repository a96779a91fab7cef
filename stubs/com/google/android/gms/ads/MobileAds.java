/*
 * Stand-in for Google Mobile Ads (not served here): MobileAds with the one entry point the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Ads SDK entry point; the stand-in has no SDK to start. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the stand-in never serves an ad. */
    public static void initialize(Context context) {
    }
}
