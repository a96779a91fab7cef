/*
 * Stand-in for Google Play Billing 5.x (not served here): answer of BillingClient.acknowledgePurchase.
 */
package com.android.billingclient.api;

/** Told whether a purchase was acknowledged. */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
