/*
 * Tracks whether the user holds an active subscription and offers the purchase and management
 * steps around it, all through one billing client. Creating the helper starts a subscription
 * check, and every purchase update the client reports runs that check again. A check connects,
 * queries owned subscriptions, takes the first purchased one, records its product id and the flag
 * in SharedPreferenceHelper, acknowledges it if needed, then reports to an optional callback.
 * openSubscriptionPage reads only those stored values, so it does nothing useful until a check has
 * stored a subscription.
 */
package com.app.pureple.utils.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BillingHelper(var context: Context) {

    companion object {
        /**
         * Product ids sent by fetchProducts, in the order yearly then monthly.
         */
        const val YEARLY_SKU = "yearly_subs"
        const val MONTHLY_SKU = "monthly_subs"

    }

    private var TAG = "BillingHelper"
    /**
     * The delivered result and purchases are ignored; any update simply triggers a fresh full
     * check.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchasesList ->
            retrieveSubscriptions()
        }

    private var preferenceHelper: SharedPreferenceHelper = SharedPreferenceHelper.getInstance()
    /**
     * Uses the listener declared above; property initializers run top to bottom, so moving this
     * before that declaration would pass a null listener.
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases().build()

    /**
     * Only ever set to true, so once a check in this instance finds a purchase, later checks keep
     * reporting true.
     */
    private var hasSubscription = false

    /**
     * Runs after the properties above, so billingClient already exists when the first check
     * starts.
     */
    init {
        retrieveSubscriptions()
    }

    /**
     * Each call opens a new connection; the callback gets (success, hasSubscription), and setup
     * failure or disconnection gives (false, false) without touching preferences.
     */
    fun retrieveSubscriptions(
        callback: RetrieveSubscriptionCallback?
    ) {

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val params =
                        QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    billingClient.queryPurchasesAsync(params) { result, purchaseList ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Pending purchases are skipped, and only the first purchased entry is
                            // considered.
                            val subscription = purchaseList.firstOrNull {
                                it.purchaseState == Purchase.PurchaseState.PURCHASED
                            }
                            if (subscription != null) {
                                hasSubscription = true
                                // If the purchase lists no product id, the previously stored id is
                                // kept.
                                subscription.skus.firstOrNull()?.let {
                                    preferenceHelper.subscriptionSku = it
                                }
                                if (subscription.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    if (!subscription.isAcknowledged) {

                                        val acknowledgeParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(subscription.purchaseToken)
                                                .build()

                                        // The acknowledgment runs in the background and its result
                                        // is ignored, so the callback below does not wait for it.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            billingClient.acknowledgePurchase(
                                                acknowledgeParams
                                            ) { result ->
                                                // Nothing to do once the purchase is acknowledged
                                            }
                                        }
                                    }
                                }


                            }
                        }
                        // Reached for any query result, including a failed one, so a failed query
                        // still stores the current flag and reports success true.
                        preferenceHelper.setHasSubscription(hasSubscription)
                        callback?.onComplete(true, hasSubscription)
                    }
                } else {
                    callback?.onComplete(false, false)
                }
            }

            override fun onBillingServiceDisconnected() {
                callback?.onComplete(false, false)
                Log.i(TAG, "onBillingServiceDisconnected")
            }
        })
    }


    /**
     * Completion callback for retrieveSubscriptions.
     */
    interface RetrieveSubscriptionCallback {
        fun onComplete(success: Boolean, hasSubscription: Boolean)
    }

    fun openSubscriptionPage() {
        // Relies on a previously completed check having stored true.
        if (!preferenceHelper.hasSubscription()) return

        val packageName: String = context.packageName
        val subscriptionSku = preferenceHelper.getSubscriptionSku()
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://play.google.com/store/account/subscriptions?sku=$subscriptionSku&package=$packageName"
                )
            )
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no app to handle the link, the error is only printed.
            e.printStackTrace()
        }
    }

    /**
     * Callback-free variant used by init and the purchase listener.
     */
    private fun retrieveSubscriptions() = retrieveSubscriptions(null)

    fun fetchProducts(listener: SkuDetailsResponseListener?) {
        val skuList: MutableList<String> = ArrayList()
        skuList.add(YEARLY_SKU)
        skuList.add(MONTHLY_SKU)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        // A null listener throws NullPointerException here; results arrive asynchronously on that
        // listener.
        billingClient.querySkuDetailsAsync(params.build(), listener!!)
    }



    /**
     * The purchase outcome arrives through purchasesUpdatedListener, which reruns the subscription
     * check; a null activity throws NullPointerException.
     */
    fun launchBilling(activity: Activity?, sku: SkuDetails) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(sku)
            .build()
        val responseCode = billingClient.launchBillingFlow(activity!!, billingFlowParams).responseCode
    }


    /**
     * True only while the client is connected.
     */
    fun isReady():Boolean {
        return billingClient.isReady
    }




}
