/*
 * Checks that EvdeNoNativeAd inflates the grid layout with its media view and reports a failed
 * load to its listener. After removeAdListener, a later load reaches no listener.
 */
package com.evdeno.admoblib.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evdeno.admoblib.R
import com.evdeno.admoblib.ads.OnAdListener
import com.evdeno.admoblib.models.AdViewType
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EvdeNoNativeAdTest {
    @Test
    fun aFailedLoadReachesTheListenerUntilItIsRemoved() {
        val ad = EvdeNoNativeAd(ApplicationProvider.getApplicationContext())
        ad.setNativeAdId("native-unit")
        ad.inflateView(AdViewType.NATIVE_GRID)
        assertNotNull(ad.findViewById<MediaView>(R.id.ad_media))

        val heard = mutableListOf<OnAdListener>()
        // setAdListener returns the ad, so loadAd can be chained, and each event is recorded as an
        // OnAdListener value.
        ad.setAdListener { heard += it }.loadAd()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero or several events, so exactly one no-fill failure must have
        // arrived.
        assertEquals(LoadAdError.ERROR_CODE_NO_FILL, (heard.single() as OnAdListener.OnAdFailedToLoad).errorCode)

        ad.removeAdListener()
        ad.loadAd()
        shadowOf(Looper.getMainLooper()).idle()
        // The size stays 1 because the second load's result is not delivered once the listener is
        // removed.
        assertEquals(1, heard.size)
    }
}
