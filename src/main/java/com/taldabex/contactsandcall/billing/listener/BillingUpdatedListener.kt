/*
 * Callback contract for purchase updates, failures, query results and consume outcomes reported by
 * token and integer result.
 */
package com.taldabex.contactsandcall.billing.listener

import com.android.billingclient.api.Purchase

interface BillingUpdatedListener {

    fun onPurchasesUpdated(purchases: List<Purchase>?)
    fun onPurchasesFailed()
    fun onPurchasesQueried(purchases: List<Purchase>)

    fun onConsumeFinished(token: String, result: Int)

}
