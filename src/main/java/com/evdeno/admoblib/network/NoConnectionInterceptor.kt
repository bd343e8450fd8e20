/*
 * Reports, through a callback and on the caller's thread, whether the active network claims
 * internet capability.
 */
package com.evdeno.admoblib.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells whether the device has a network that reaches the internet. */
class NoConnectionInterceptor(private val context: Context) {

    fun intercept(callback: (online: Boolean) -> Unit) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // False when there is no active network or its capabilities are unknown.
        callback(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
    }
}
