package com.taldabex.contactsandcall.billing

/**
 * Implemented by the host of PremiumFragment and called each time its view is created.
 */
interface PurchaseFlowListener {
    /**
     * Initializes the purchase flow.
     */
    fun initPurchaseFlow()
}
