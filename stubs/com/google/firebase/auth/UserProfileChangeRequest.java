// Stand-in for Firebase Authentication's UserProfileChangeRequest (not served here): the profile
// fields to change, built with its Builder.
package com.google.firebase.auth;

/** A profile change; only the display name is supported. */
public class UserProfileChangeRequest {

    /**
     * The real request can also carry a photo URI.
     */
    final String displayName;
    final boolean displayNameSet;

    private UserProfileChangeRequest(Builder builder) {
        this.displayName = builder.displayName;
        this.displayNameSet = builder.displayNameSet;
    }

    /** Collects the fields to change. */
    public static class Builder {

        private String displayName;
        private boolean displayNameSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.displayNameSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(this);
        }
    }
}
