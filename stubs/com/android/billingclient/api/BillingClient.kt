// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which no served
// package offers. It connects at once, has no product for sale and answers unpaid: the purchases
// it owns are only those a test's own call puts there (setOwnedPurchasesForTest). Results reach
// the listeners on the main thread after the call returns, as the real client's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
    }

    class Builder(context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())

    var isReady: Boolean = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        main.post { stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    /**
     * Once connected, this stub answers FEATURE_NOT_SUPPORTED for every feature; the real client
     * reports what the device's Play Store supports.
     */
    fun isFeatureSupported(feature: String): BillingResult =
        result(if (isReady) BillingResponseCode.FEATURE_NOT_SUPPORTED else BillingResponseCode.SERVICE_DISCONNECTED)

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = if (params.productType == ProductType.INAPP) ownedPurchases.toList() else emptyList()
        main.post { listener.onQueryPurchasesResponse(result(readyCode()), if (isReady) owned else emptyList()) }
    }

    /** Nothing is for sale: an OK answer with no product. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        main.post { listener.onProductDetailsResponse(result(readyCode()), emptyList()) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val code = if (isReady) BillingResponseCode.ITEM_UNAVAILABLE else BillingResponseCode.SERVICE_DISCONNECTED
        main.post { listener?.onPurchasesUpdated(result(code), null) }
        return result(code)
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val removed = isReady && ownedPurchases.removeAll { it.purchaseToken == params.purchaseToken }
        val code = when {
            !isReady -> BillingResponseCode.SERVICE_DISCONNECTED
            removed -> BillingResponseCode.OK
            else -> BillingResponseCode.ITEM_NOT_OWNED
        }
        main.post { listener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    /**
     * Here an owned token gets OK but nothing is marked acknowledged, whereas the real client
     * records the acknowledgement with Play.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = when {
            !isReady -> BillingResponseCode.SERVICE_DISCONNECTED
            ownedPurchases.any { it.purchaseToken == params.purchaseToken } -> BillingResponseCode.OK
            else -> BillingResponseCode.ITEM_NOT_OWNED
        }
        main.post { listener.onAcknowledgePurchaseResponse(result(code)) }
    }

    private fun readyCode() = if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED

    private fun result(code: Int) = BillingResult(code)

    companion object {
        // Kept in the companion, so every client built in the process sees the same purchases; the
        // real client asks Play for the user's purchases.
        private val ownedPurchases = java.util.concurrent.CopyOnWriteArrayList<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** Only a test's own call gives the stand-in anything owned; an empty call clears it. */
        @VisibleForTesting
        @JvmStatic
        fun setOwnedPurchasesForTest(vararg purchases: Purchase) {
            ownedPurchases.clear()
            ownedPurchases.addAll(purchases)
        }
    }
}
