// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead): the assets of a
// loaded native ad. The stand-in AdLoader never loads one, so nothing creates an instance.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?

    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
