/*
 * A view that shows a fixed-size banner ad, reading its required ad unit id from XML attributes.
 * Construction inflates a layout and immediately starts loading an ad into its inner container. A
 * successful load animates the container's height to the banner's height, while a failure is only
 * logged.
 */
package com.evdeno.admoblib.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.evdeno.admoblib.R
import com.evdeno.admoblib.exceptions.BannerAdIdRequiredException

/**
 * Use BannerAd to show banner ad
 */
class BannerAd(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.banner_ad, this)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BannerAd, 0, 0)

        // getString yields null when the attribute is absent, and then the exception is thrown, so
        // this view cannot be built without an ad unit id.
        typedArray.getString(R.styleable.BannerAd_banner_ad_id)?.let {
            loadAd(findViewById(R.id.banner_ad_layout), it)
        } ?: throw BannerAdIdRequiredException()


        typedArray.recycle()
    }

    private fun loadAd(adContainer: FrameLayout?, bannerAdId: String) {
        // With no container, no ad is created or requested.
        if (adContainer == null) {
            return
        }
        val adView = AdView(context).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = bannerAdId
        }
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(
                    "Utils",
                    "Banner Ad loading failed error code = " + error.code
                )
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The banner height is converted to pixels for the current screen density.
                val height: Int = AdSize.BANNER.getHeightInPixels(context)
                animateHeight(adContainer, 500, height)
            }
        }
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        adContainer.addView(adView, layoutParams)
    }

    private fun animateHeight(v: View, duration: Int, targetHeight: Int) {
        // The animation starts from the container's current laid-out height, for example from 0 to
        // the banner's height over 500 ms.
        val anim: ValueAnimator = ValueAnimator.ofInt(v.height, targetHeight)
        anim.interpolator = DecelerateInterpolator()
        anim.addUpdateListener { valueAnimator ->
            val layoutParams = v.layoutParams
            // Each frame writes the interpolated value into the layout height, and requestLayout
            // re-measures the view so the change is drawn.
            layoutParams.height = valueAnimator.animatedValue as Int
            v.requestLayout()
        }
        anim.duration = duration.toLong()
        anim.start()
    }

}
