// Stand-in for Google Play Billing's BillingResult (com.android.billingclient.api): the response
// code of a billing call.
package com.android.billingclient.api

class BillingResult(val responseCode: Int, val debugMessage: String = "")
