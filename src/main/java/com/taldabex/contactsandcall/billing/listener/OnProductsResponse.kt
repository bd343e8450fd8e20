/*
 * Single-method callback receiving one ProductDetails object per call.
 */
package com.taldabex.contactsandcall.billing.listener

import com.android.billingclient.api.ProductDetails

interface OnProductsResponse {

    fun onProductResponse(productDetails: ProductDetails)

}
