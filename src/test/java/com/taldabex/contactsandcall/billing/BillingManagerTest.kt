/*
 * Tests BillingManager and BillingPrefs. Building a manager connects and queries owned purchases,
 * and each query result reaches the listener. BillingClient.setOwnedPurchasesForTest decides what
 * that query returns. A purchased premium_version of this package makes BillingPrefs premium; a
 * pending purchase is not reported, and another product or package is not premium.
 */
package com.taldabex.contactsandcall.billing

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.taldabex.contactsandcall.billing.listener.BillingUpdatedListener
import com.taldabex.contactsandcall.billing.listener.OnProductsResponse
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /** Stores what the manager reports, as MainActivity does with a matching purchase. */
    private class Recorder : BillingUpdatedListener, OnProductsResponse {
        /**
         * One entry per query, so the number of entries counts the queries.
         */
        val queried = ArrayList<List<Purchase>>()
        val products = ArrayList<ProductDetails>()

        override fun onPurchasesUpdated(purchases: List<Purchase>?) {}
        override fun onPurchasesFailed() {}
        override fun onPurchasesQueried(purchases: List<Purchase>) {
            queried.add(purchases)
            // Only the first owned purchase is saved, the same step the class comment ascribes to
            // MainActivity.
            purchases.firstOrNull()?.let { BillingPrefs.setPurchase(it) }
        }
        override fun onConsumeFinished(token: String, result: Int) {}
        override fun onProductResponse(productDetails: ProductDetails) {
            products.add(productDetails)
        }
    }

    /**
     * Package, product ids, token and state; the state defaults to PURCHASED.
     */
    private fun premium(state: Int = Purchase.PurchaseState.PURCHASED) =
        Purchase("com.taldabex.contactsandcall", listOf("premium_version"), "token-1", state)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** BillingPrefs keeps its first store for the whole run, so each test leaves it unpaid. */
    @After
    fun clearPurchases() {
        // With no arguments nothing is owned, so later tests start from an empty query.
        BillingClient.setOwnedPurchasesForTest()
        // A blank purchase overwrites whatever was saved, leaving isPremium false.
        BillingPrefs.setPurchase(Purchase("", emptyList(), ""))
    }

    @Test
    fun staysUnpaidUntilAPurchaseIsOwnedThenBecomesPremium() {
        assertFalse(BillingPrefs.isPremium())
        val recorder = Recorder()
        // Building the manager starts the connection; idle() lets the connection and query
        // callbacks run.
        val manager = BillingManager(recorder)
        idle()
        // With nothing for sale, this flow adds no product details to the recorder.
        manager.initiatePurchaseFlow(recorder)
        idle()
        // Connected and queried: nothing owned, nothing for sale.
        assertEquals(listOf(emptyList<Purchase>()), recorder.queried)
        assertTrue(recorder.products.isEmpty())

        // Only managers built after this call see the premium purchase.
        BillingClient.setOwnedPurchasesForTest(premium())
        val paid = Recorder()
        BillingManager(paid)
        idle()
        // single().single() requires one query holding exactly one purchase.
        assertEquals("token-1", paid.queried.single().single().purchaseToken)
        // Premium because the Recorder saved the queried purchase through setPurchase.
        assertTrue(BillingPrefs.isPremium())
    }

    @Test
    fun pendingPurchaseIsNotReported() {
        BillingClient.setOwnedPurchasesForTest(premium(Purchase.PurchaseState.PENDING))
        val recorder = Recorder()
        BillingManager(recorder)
        idle()
        // The query is still reported once, but the pending purchase is left out of its list.
        assertEquals(listOf(emptyList<Purchase>()), recorder.queried)
    }

    @Test
    fun otherProductIsNotPremium() {
        // Right package, wrong product: not premium.
        BillingPrefs.setPurchase(Purchase("com.taldabex.contactsandcall", listOf("remove_ads"), "token-2"))
        assertFalse(BillingPrefs.isPremium())
        // Right product, wrong package: not premium.
        BillingPrefs.setPurchase(Purchase("com.other.app", listOf("premium_version"), "token-3"))
        assertFalse(BillingPrefs.isPremium())
    }
}
