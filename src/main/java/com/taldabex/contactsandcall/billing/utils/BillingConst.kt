/*
 * Shared billing keys, the premium product id and the launch interval used for the premium prompt.
 */
package com.taldabex.contactsandcall.billing.utils

const val KEY_PRICE = "key_price"
const val ACTION_FETCH_PRICE = "action_fetch_price"

const val PRODUCT_PREMIUM = "premium_version"

const val TIMES_TO_LAUNCH_PREMIUM = 10
