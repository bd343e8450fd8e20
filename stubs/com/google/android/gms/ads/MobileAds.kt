// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), which is no served
// package here: initialisation only records the request configuration. No ad is ever served.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @Volatile
    private var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}
