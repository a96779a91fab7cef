/*
 * Stand-in for Google Mobile Ads (not served here): server-side reward verification options.
 */
package com.google.android.gms.ads.rewarded;

/** Options for verifying a reward on a server; only the user id is set. */
public final class ServerSideVerificationOptions {

    private final String userId;

    private ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    /** Builds {@link ServerSideVerificationOptions}. */
    public static final class Builder {

        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}
