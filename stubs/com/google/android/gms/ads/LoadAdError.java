/*
 * Stand-in for Google Mobile Ads (not served here): the error a failed ad load reports.
 */
package com.google.android.gms.ads;

/** An {@link AdError} from loading; the stand-in's loads always end with one. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
