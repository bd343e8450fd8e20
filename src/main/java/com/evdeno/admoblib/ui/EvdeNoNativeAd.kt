/*
 * A frame holding one NativeAdView, inflated from the layout that the AdViewType selects, either
 * from XML attributes at construction or later through inflateView. loadAd makes a new MyNativeAd
 * over the current ad view on each call and forwards its results to whichever listener is set when
 * a result arrives.
 */
package com.evdeno.admoblib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evdeno.admoblib.R
import com.evdeno.admoblib.ads.MyNativeAd
import com.evdeno.admoblib.ads.OnAdListener
import com.evdeno.admoblib.models.AdViewType
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * A native ad in one of the [AdViewType] layouts. The listener hears whether the load failed or
 * an ad arrived (then bindAdView shows it).
 */
class EvdeNoNativeAd @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var nativeAdId = ""
    private var adViewType = AdViewType.NATIVE_BANNER
    private var adView: NativeAdView? = null
    private var listener: ((OnAdListener) -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.EvdeNoNativeAd)
        // A missing native_ad_id becomes an empty string, which is still passed on as the ad unit
        // ID.
        nativeAdId = array.getString(R.styleable.EvdeNoNativeAd_native_ad_id).orEmpty()
        if (array.hasValue(R.styleable.EvdeNoNativeAd_ad_view_type)) {
            // The attribute's integer is used as an ordinal: 2 selects NATIVE_BANNER_LARGE, and a
            // value outside 0..3 throws.
            inflateView(AdViewType.entries[array.getInt(R.styleable.EvdeNoNativeAd_ad_view_type, 0)])
        }
        array.recycle()
    }

    fun setNativeAdId(id: String) {
        nativeAdId = id
    }

    fun inflateView(type: AdViewType) {
        adViewType = type
        val layout = when (type) {
            AdViewType.NATIVE_BANNER -> R.layout.native_banner_ad
            AdViewType.NATIVE_BANNER_MEDIUM -> R.layout.native_banner_opt_ad
            AdViewType.NATIVE_BANNER_LARGE -> R.layout.native_ad_small_grid
            AdViewType.NATIVE_GRID -> R.layout.native_grid_ad
        }
        // Only one ad view is kept, so every earlier child is removed before the new layout is
        // added.
        removeAllViews()
        adView = (LayoutInflater.from(context).inflate(layout, this, false) as NativeAdView).also { addView(it) }
    }

    fun setAdListener(listener: (OnAdListener) -> Unit): EvdeNoNativeAd = apply { this.listener = listener }

    fun removeAdListener() {
        listener = null
    }

    fun loadAd() {
        // Without the attribute or an inflateView call, the NATIVE_BANNER layout is inflated here
        // first.
        val view = adView ?: run {
            inflateView(adViewType)
            adView!!
        }
        // The lambda reads listener when the result arrives, so a listener removed before the load
        // ends hears nothing.
        MyNativeAd(context, nativeAdId, view) { listener?.invoke(it) }.load()
    }
}
