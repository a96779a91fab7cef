/*
 * Stand-in for Google Play Billing 5.x (not served here): answer of BillingClient.queryPurchasesAsync.
 */
package com.android.billingclient.api;

import java.util.List;

/** Told the owned purchases; the list is never null. */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
