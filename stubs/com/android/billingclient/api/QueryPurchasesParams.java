/*
 * Stand-in for Google Play Billing 5.x (not served here): parameters of BillingClient.queryPurchasesAsync.
 */
package com.android.billingclient.api;

/** Names the product type whose purchases are queried. */
public final class QueryPurchasesParams {

    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link QueryPurchasesParams}. */
    public static final class Builder {

        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
