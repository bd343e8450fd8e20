/*
 * Requests one native ad for the unit ID, keeps the ad that arrives, and later copies its
 * headline, body, call to action, icon and media slot into the ad view's child views. Load results
 * go out through the callback as OnAdListener values, each carrying this instance, so the receiver
 * can populate the view from it once an ad has loaded.
 */
package com.evdeno.admoblib.ads

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.evdeno.admoblib.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * One native ad unit shown in [adView]: [load] requests an ad and reports the outcome through
 * [onResult]; [populateUnifiedNativeAdView] puts the loaded ad's assets into the view.
 */
class MyNativeAd(
    private val context: Context,
    private val adUnitId: String,
    private val adView: NativeAdView,
    private val onResult: (OnAdListener) -> Unit
) {
    private var nativeAd: NativeAd? = null

    fun load() {
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                nativeAd?.destroy()
                nativeAd = ad
                // Sent only after nativeAd is set, so a listener that calls
                // populateUnifiedNativeAdView right away finds the new ad.
                onResult(OnAdListener.OnAdLoaded(this))
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    onResult(OnAdListener.OnAdFailedToLoad(error.code, this@MyNativeAd))
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun populateUnifiedNativeAdView() {
        // Does nothing until a load has succeeded.
        val ad = nativeAd ?: return
        // A layout without this ID gives null here, and the headline view is then set to null.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)?.apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body)?.apply {
            text = ad.body
            // Hidden when the ad has no body; the call to action and the icon below follow the
            // same rule.
            isVisible = ad.body != null
        }
        adView.callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)?.apply {
            text = ad.callToAction
            isVisible = ad.callToAction != null
        }
        adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)?.apply {
            setImageDrawable(ad.icon?.drawable)
            isVisible = ad.icon != null
        }
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.setNativeAd(ad)
    }
}
