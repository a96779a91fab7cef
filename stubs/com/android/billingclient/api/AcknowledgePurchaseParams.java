/*
 * Stand-in for Google Play Billing 5.x (not served here): parameters of BillingClient.acknowledgePurchase.
 */
package com.android.billingclient.api;

/** Names the purchase to acknowledge by its token. */
public final class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link AcknowledgePurchaseParams}. */
    public static final class Builder {

        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // No token check here; the real builder throws when none is set.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
