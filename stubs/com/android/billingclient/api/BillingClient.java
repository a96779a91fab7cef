/*
 * Stand-in for Google Play Billing 5.x (not served here): a billing client that answers "unpaid"
 * (no purchases, no products) unless a test adds some through the static test-only methods.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Billing client. Every answer is posted on the main looper, as the real client calls back on the
 * main thread. The store is a process-wide list of purchases and products, empty unless a test
 * fills it with {@link #addTestPurchase} and {@link #addTestProduct}; {@link #resetTestState}
 * empties it again. App code never calls those three.
 */
public final class BillingClient {

    /** Response codes. */
    public static final class BillingResponseCode {

        public static final int OK = 0;
        /** Billing is not available; the stand-in's answer to every purchase flow. */
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponseCode() {
        }
    }

    /** Product types (Billing 5 naming). */
    public static final class ProductType {

        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Product types (older naming used with SkuDetails). */
    public static final class SkuType {

        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Code for acknowledging a token the store does not hold (Play's ITEM_NOT_OWNED). */
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> PURCHASES = new ArrayList<>();
    private static final List<SkuDetails> PRODUCTS = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the real client uses it to bind to Play services.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Builds a {@link BillingClient}. */
    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; pending purchases exist only through addTestPurchase.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Connects; the stand-in's setup always succeeds. */
    public void startConnection(final BillingClientStateListener listener) {
        // Never calls onBillingServiceDisconnected, unlike the real client when its service drops.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers the owned purchases. Every stored purchase is a subscription. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        // Answers OK even before startConnection, unlike the real client, which reports
        // SERVICE_DISCONNECTED.
        final List<Purchase> answer = new ArrayList<>();
        if (ProductType.SUBS.equals(params.productType)) {
            synchronized (PURCHASES) {
                answer.addAll(PURCHASES);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), answer));
    }

    /** Marks the purchase with the given token acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        Purchase found = null;
        synchronized (PURCHASES) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    found = purchase;
                }
            }
        }
        if (found != null) {
            found.markAcknowledged();
        }
        final int code = found != null ? BillingResponseCode.OK : ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    /** Answers the details of those asked-for products the store holds, in the store's order. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> answer = new ArrayList<>();
        if (SkuType.SUBS.equals(params.skuType)) {
            synchronized (PRODUCTS) {
                for (SkuDetails product : PRODUCTS) {
                    if (params.skusList.contains(product.getSku())) {
                        answer.add(product);
                    }
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), answer));
    }

    /**
     * No purchase can be made here: answers BILLING_UNAVAILABLE and tells the purchases listener the
     * same (with an empty list) on the main looper. Nothing is granted.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result,
                Collections.<Purchase>emptyList()));
        return result;
    }

    /**
     * Test only: puts a subscription purchase in the store and returns it.
     *
     * @param state a purchase state, e.g. {@link Purchase.PurchaseState#PURCHASED} (1); 2 is pending
     */
    public static Purchase addTestPurchase(String sku, String purchaseToken, int state, boolean acknowledged) {
        Purchase purchase = new Purchase(sku, purchaseToken, state, acknowledged);
        synchronized (PURCHASES) {
            PURCHASES.add(purchase);
        }
        return purchase;
    }

    /** Test only: puts a subscription product in the store and returns its details. */
    public static SkuDetails addTestProduct(String sku, String title, String price, String priceCurrencyCode) {
        SkuDetails product = new SkuDetails(sku, title, price, priceCurrencyCode);
        synchronized (PRODUCTS) {
            PRODUCTS.add(product);
        }
        return product;
    }

    /** Test only: empties the store again (no purchases, no products). */
    public static void resetTestState() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
        synchronized (PRODUCTS) {
            PRODUCTS.clear();
        }
    }
}
