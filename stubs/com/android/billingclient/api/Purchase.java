/*
 * Stand-in for Google Play Billing 5.x (not served here): one purchase the user owns.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** An owned purchase; made only by {@link BillingClient#addTestPurchase}. */
public final class Purchase {

    /** Purchase states. */
    public static final class PurchaseState {

        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final List<String> skus;
    private final String purchaseToken;
    private final int purchaseState;
    private volatile boolean acknowledged;

    Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.skus = Collections.singletonList(sku);
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getSkus() {
        return skus;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    void markAcknowledged() {
        acknowledged = true;
    }
}
