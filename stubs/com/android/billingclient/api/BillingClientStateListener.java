/*
 * Stand-in for Google Play Billing 5.x (not served here): told how a BillingClient connection went.
 */
package com.android.billingclient.api;

/** Told when a {@link BillingClient} connection is set up or lost. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
