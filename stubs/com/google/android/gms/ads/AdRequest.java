/*
 * Stand-in for Google Mobile Ads (not served here): an ad request, built only through its Builder.
 */
package com.google.android.gms.ads;

/** An ad request; it carries no targeting in the stand-in. */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
