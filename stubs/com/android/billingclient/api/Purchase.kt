// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), which no served
// package offers: a plain record of a purchase. Only a test's own call creates one.
package com.android.billingclient.api

class Purchase(
    val packageName: String,
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int = PurchaseState.PURCHASED,
    val isAcknowledged: Boolean = false
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
