/*
 * Stand-in for Google Play Billing 5.x (not served here): the store details of one product.
 */
package com.android.billingclient.api;

/** A product's id, title and formatted price; made only by {@link BillingClient#addTestProduct}. */
public final class SkuDetails {

    private final String sku;
    private final String title;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String title, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
