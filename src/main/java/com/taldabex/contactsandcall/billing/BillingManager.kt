/*
 * Wraps a Play Billing client for a single in-app product. Constructing it opens a connection and
 * reports purchases the user already owns. Public calls fetch the product's details, launch the
 * purchase screen and consume tokens. Most requests go through executeServiceRequest, which runs
 * them at once when the client is ready and otherwise reconnects first. Results flow back through
 * the optional BillingUpdatedListener, and clear() detaches it so later callbacks are dropped. New
 * purchases arrive in onPurchasesUpdated, where they are reported and then acknowledged if they
 * match this package and product.
 */
package com.taldabex.contactsandcall.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.taldabex.contactsandcall.base.extensions.getAppContext
import com.taldabex.contactsandcall.billing.listener.BillingUpdatedListener
import com.taldabex.contactsandcall.billing.listener.OnProductsResponse

class BillingManager(
    private var billingUpdatedListener: BillingUpdatedListener?
) : PurchasesUpdatedListener {
    
     /**
      * The manager passes itself as the purchases listener, so every purchase result from
      * launchBillingFlow lands in onPurchasesUpdated.
      */
     private val billingClient: BillingClient =
        BillingClient.newBuilder(getAppContext())
            .enablePendingPurchases()
            .setListener(this)
            .build()
    
    init {
        // Owned purchases are queried only after the first connection succeeds; if setup fails
        // nothing is queried and no retry is scheduled here.
        startServiceConnection { queryPurchases() }
    }
    
    /**
     * Establishes a connection with the billing client.
     *
     * @param runnable the [Runnable] to be executed once the connection is successful
     */
    private fun startServiceConnection(runnable: Runnable?) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The runnable runs only when setup is OK; any other response code drops the
                // pending request, and its caller gets no callback at all.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    runnable?.run()
                }
            }
            
            // Disconnection is not handled here; the next executeServiceRequest sees that the
            // client is not ready and reconnects.
            override fun onBillingServiceDisconnected() {}
        })
    }
    
    /**
     * Queries for purchases.
     */
    private fun queryPurchases() {
        executeServiceRequest {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build(),
            ) { billingResult: BillingResult, purchases: List<Purchase> ->
                onQueryPurchasesFinished(billingResult, purchases)
            }
        }
    }
    
    /**
     * Called when the query for purchases has finished.
     *
     * @param billingResult The [BillingResult] of the query.
     * @param purchases     The list of [Purchase]s.
     */
    private fun onQueryPurchasesFinished(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        // On a failed query the listener is told nothing, so it cannot tell an empty result from a
        // failure.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return
        }
        
        // Only PURCHASED entries are passed on, so PENDING ones are left out. Purchases found here
        // are reported but not acknowledged; acknowledgement happens only in onPurchasesUpdated.
        billingUpdatedListener?.onPurchasesQueried(
            purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        )
    }
    
    /**
     * Checks if the subscriptions are supported.
     *
     * @return `true` if the subscriptions are supported; `false` otherwise.
     */
    fun areSubscriptionsSupported(): Boolean {
        val responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // isFeatureSupported returns a BillingResult, and only the OK code counts as supported.
        return responseCode.responseCode == BillingClient.BillingResponseCode.OK
    }
    
    /**
     * Initiates the purchase flow.
     *
     * @param response The listener for the purchase flow response.
     */
    fun initiatePurchaseFlow(response: OnProductsResponse?) {
        // When the client is not connected, nothing is requested and response is never called.
        if (billingClient.isReady) {
            executeServiceRequest {
                val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
                val product: QueryProductDetailsParams.Product =
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                products.add(product)
                val queryProductDetailsParams: QueryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build()
                // Details arrive asynchronously. response is called for each returned product
                // whose id equals PRODUCT_ID, and only if the query returned OK.
                billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams
                ) { billingResult, list ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (subProduct in list) {
                            if (subProduct.productId == PRODUCT_ID) {
                                response?.onProductResponse(subProduct)
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Launches the billing flow for a product.
     *
     * @param activity       The activity to launch the billing flow from.
     * @param productDetails The product to purchase.
     */
    fun launchBillingFlow(
        activity: Activity, productDetails: ProductDetails
    ) {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productParams))
            .build()
        // The returned result is not checked; the outcome of the purchase arrives later through
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, params)
    }
    
    /**
     * Consumes an item.
     *
     * @param purchaseToken The purchase token of the item to be consumed.
     */
    fun consumeAsync(purchaseToken: String) {
        // The lambda's purchaseToken parameter shadows the method argument. It is the token the
        // client reports back, forwarded with the response code so the listener can match it to
        // its request.
        val listener =
            ConsumeResponseListener { billingResult, purchaseToken ->
                billingUpdatedListener?.onConsumeFinished(
                    purchaseToken,
                    billingResult.responseCode
                )
            }
        // Consuming goes through executeServiceRequest, so it may wait for a reconnection before
        // it is sent.
        executeServiceRequest {
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken)
                    .build()
            billingClient.consumeAsync(consumeParams, listener)
        }
    }
    
    /**
     * Clears the purchase history.
     */
    fun clearHistory() {
        // Unlike the other requests, this calls the client directly rather than through
        // executeServiceRequest, so a disconnected client yields a non-OK code and nothing is
        // consumed.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()
        ) { responseCode, purchases ->
            if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                // Every in-app purchase returned is consumed, whatever its state. Each result is
                // ignored, and the listener is not notified.
                for (purchase in purchases) {
                    val consumeParams =
                        ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient.consumeAsync(consumeParams) { _: BillingResult?, _: String? ->
                    }
                }
            }
        }
    }
    
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchases list skips everything, including the listener call.
                purchases?.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }?.let { purchaseList ->
                    billingUpdatedListener?.run {
                        onPurchasesUpdated(purchaseList)
                        for (purchase in purchaseList) {
                            acknowledgePurchase(purchase)
                        }
                    }
                }
            }
            
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Cancelled by the user: nothing to report.
            }
            
            else -> {
                // Every code other than OK or USER_CANCELED is reported as one generic failure,
                // without the code.
                billingUpdatedListener?.onPurchasesFailed()
            }
        }
    }
    
    /**
     * Executes a service request.
     *
     * @param runnable the [Runnable] to be executed
     */
    private fun executeServiceRequest(runnable: Runnable) {
        // A ready client runs the request at once on the calling thread; otherwise the runnable
        // waits until a new connection reports OK.
        if (billingClient.isReady) {
            runnable.run()
        } else {
            startServiceConnection(runnable)
        }
    }
    
    /**
     * Acknowledges a purchase.
     *
     * @param purchase the purchase to be acknowledged
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        // Only purchases from this package that are not yet acknowledged and whose first product
        // id equals PRODUCT_ID (ignoring case) qualify; a purchase with several products is judged
        // by its first one.
        if (purchase.packageName.equals("com.taldabex.contactsandcall", ignoreCase = true)
            && purchase.products.size > 0
            && purchase.products[0].equals(PRODUCT_ID, ignoreCase = true)
            && !purchase.isAcknowledged
        ) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The acknowledge result is discarded, so a failure is not retried here; a later
            // onPurchasesUpdated for the same purchase tries again while isAcknowledged is false.
            billingClient.acknowledgePurchase(
                acknowledgePurchaseParams
            ) { _: BillingResult? -> }
        }
    }
    
    /**
     * Clears the billing manager.
     */
    fun clear() {
        // Only the listener is dropped; the billing client and its connection are left as they
        // are.
        billingUpdatedListener = null
    }
    
    private companion object {
        /**
         * The one product id used when querying details, matching results and acknowledging
         * purchases.
         */
        private const val PRODUCT_ID = "premium_version"
    }
    
}
