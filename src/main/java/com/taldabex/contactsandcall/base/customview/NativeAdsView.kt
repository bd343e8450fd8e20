/*
 * A frame layout that reads an ad view type and a native ad id from its XML attributes, inflates
 * the ad layout and sizes its container for the banner types. loadAd shows a shimmer placeholder
 * until the ad reports loaded or failed. In both cases the shimmer is then stopped and hidden, and
 * the ad is shown or hidden. removeAdListener detaches the listener that loadAd set.
 */
package com.taldabex.contactsandcall.base.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.facebook.shimmer.ShimmerFrameLayout
import com.evdeno.admoblib.ads.OnAdListener
import com.evdeno.admoblib.models.AdViewType
import com.evdeno.admoblib.ui.EvdeNoNativeAd
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.tryIgnore

class NativeAdsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        val array = context.obtainStyledAttributes(attrs,R.styleable.NativeAdsView,0,0)
        // The integer attribute is used as an index into AdViewType.entries and defaults to 0, the
        // first entry. A value beyond the last entry throws.
        val type = AdViewType.entries[array.getInt(R.styleable.NativeAdsView_ad_view_type, 0)]
        val id = array.getString(R.styleable.NativeAdsView_native_ad_id)?:""
        inflate(context, R.layout.native_ads,this)
        val mFlAds = findViewById<FrameLayout>(R.id.flAds)
        val mAd = findViewById<EvdeNoNativeAd>(R.id.mAd)

        // Only the three banner types change the container height. Every other type keeps the
        // height given in the layout.
        when(type) {
            AdViewType.NATIVE_BANNER ->{
                val layoutParams = mFlAds.layoutParams
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.height_native_banner)
                mFlAds.layoutParams = layoutParams
            }
            AdViewType.NATIVE_BANNER_MEDIUM->{
                val layoutParams = mFlAds.layoutParams
                layoutParams.height = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._100sdp)
                mFlAds.layoutParams = layoutParams
            }
            AdViewType.NATIVE_BANNER_LARGE->{
                val layoutParams = mFlAds.layoutParams
                layoutParams.height = resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._150sdp)
                mFlAds.layoutParams = layoutParams
            }
            else -> {}
        }
        mAd.setNativeAdId(id)
        mAd.inflateView(type)

        invalidate()
        // This releases the TypedArray once every attribute has been read, so nothing may be read
        // from it afterwards.
        array.recycle()
    }
    fun loadAd(){

        val mAd = findViewById<EvdeNoNativeAd>(R.id.mAd)
        val shimmerViewContainer = findViewById<ShimmerFrameLayout>(R.id.shimmerViewContainer)
        shimmerViewContainer.startShimmer()

        // Both branches stop and hide the shimmer. Only the loaded branch binds the ad and makes
        // it visible.
        mAd.setAdListener {
            when (it) {
                is OnAdListener.OnAdFailedToLoad ->{
                    tryIgnore {
                        shimmerViewContainer.stopShimmer()
                        mAd.isVisible = false
                        shimmerViewContainer.isGone = true

                    }
                }
                is OnAdListener.OnAdLoaded ->{
                tryIgnore {
                    it.bindAdView()
                    shimmerViewContainer.stopShimmer()
                    mAd.isVisible = true
                    shimmerViewContainer.isGone = true
                }}
            }
        }.loadAd()
    }
    fun removeAdListener(){
        val mAd = findViewById<EvdeNoNativeAd>(R.id.mAd)
        mAd.removeAdListener()
    }
}
