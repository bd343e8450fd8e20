// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api): a product for
// sale and its one-time offer. The stand-in BillingClient has none for sale, so nothing creates one.
package com.android.billingclient.api

class ProductDetails private constructor(
    val productId: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?
) {
    class OneTimePurchaseOfferDetails private constructor(val formattedPrice: String)
}
