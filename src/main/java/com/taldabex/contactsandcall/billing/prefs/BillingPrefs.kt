/*
 * Stores the last purchase's package name, product id and token, plus a launch counter, in a
 * private SharedPreferences file, and derives premium status and prompt timing from them. init
 * must run first, because every accessor reads the lateinit preferences directly and would throw
 * before it. setPurchase writes the fields that isPremium later reads back.
 */
package com.taldabex.contactsandcall.billing.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.android.billingclient.api.Purchase
import com.evdeno.admoblib.extensions.getStorageContext
import com.taldabex.contactsandcall.billing.utils.PRODUCT_PREMIUM
import com.taldabex.contactsandcall.billing.utils.TIMES_TO_LAUNCH_PREMIUM

object BillingPrefs {

    private const val BILLING_PREFS_NAME = "billing_saf_demo"

    private const val KEY_BILLING_PACKAGE_NAME = "key_billing_package_name"
    private const val KEY_BILLING_PRODUCT_ID = "key_billing_product_id"
    private const val KEY_BILLING_PURCHASE_TOKEN = "key_billing_purchase_token"
    private const val KEY_TIMES_TO_LAUNCH = "key_times_to_launch"

    private lateinit var sharedPreferences: SharedPreferences

    private val LOCK = Any()

    fun init(context: Context) {
        // Only a call that finds the preferences unset opens them, and later calls ignore the
        // context they pass.
        if (!this::sharedPreferences.isInitialized) {
            synchronized(LOCK) {
                sharedPreferences = context.getStorageContext(BILLING_PREFS_NAME).getSharedPreferences(
                    BILLING_PREFS_NAME,
                    Context.MODE_PRIVATE
                )
            }
        }
    }

    private var billingPackageName: String?
        get() = sharedPreferences.getString(KEY_BILLING_PACKAGE_NAME, null)
        set(value) = sharedPreferences.edit { putString(KEY_BILLING_PACKAGE_NAME, value) }

    var purchaseToken: String?
        get() = sharedPreferences.getString(KEY_BILLING_PURCHASE_TOKEN, null)
        set(value) = sharedPreferences.edit { putString(KEY_BILLING_PURCHASE_TOKEN, value) }

    private var billingProductId: String?
        get() = sharedPreferences.getString(KEY_BILLING_PRODUCT_ID, null)
        set(value) = sharedPreferences.edit { putString(KEY_BILLING_PRODUCT_ID, value) }

    fun setPurchase(purchase: Purchase) {
        billingPackageName = purchase.packageName
        // Only the first product is kept. An empty product list stores null, which makes isPremium
        // return false.
        billingProductId = purchase.products.firstOrNull()
        purchaseToken = purchase.purchaseToken
    }

    var timesToLaunch: Int
        get() = sharedPreferences.getInt(KEY_TIMES_TO_LAUNCH, 0)
        set(value) = sharedPreferences.edit { putInt(KEY_TIMES_TO_LAUNCH, value) }

    fun checkShowPremiumVersionDialogCondition(): Boolean {
        // With TIMES_TO_LAUNCH_PREMIUM at 10, this is true at 10, 20, 30, 40 and 50. It is false
        // at 0, at counts such as 15, and at every count from 51 on.
        return timesToLaunch in 1..50 && timesToLaunch % TIMES_TO_LAUNCH_PREMIUM == 0
    }

    fun isPremium(): Boolean {
        // Both the package name and the product id must match, ignoring case. A null in either one
        // yields false.
        return if (billingPackageName?.equals("com.taldabex.contactsandcall", ignoreCase = true) == true) {
            billingProductId?.equals(PRODUCT_PREMIUM, ignoreCase = true) == true
        } else {
            false
        }
    }

}
