/*
 * Stand-in for Google Play Billing 5.x (not served here): the result code of a billing call.
 */
package com.android.billingclient.api;

/** The outcome of a billing call: a {@link BillingClient.BillingResponseCode} value. */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
