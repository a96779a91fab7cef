/*
 * Stand-in for Google Play Billing 5.x (not served here): parameters of BillingClient.querySkuDetailsAsync.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Names the product ids (and their type) whose details are queried. */
public final class SkuDetailsParams {

    final List<String> skusList;
    final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link SkuDetailsParams}. */
    public static final class Builder {

        private List<String> skusList = new ArrayList<>();
        private String skuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}
