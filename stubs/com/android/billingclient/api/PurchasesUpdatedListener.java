/*
 * Stand-in for Google Play Billing 5.x (not served here): told when purchases change after a billing flow.
 */
package com.android.billingclient.api;

import java.util.List;

/** Told the result of a purchase flow, with the purchases it updated. */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
