// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.nativead): an empty
// options record built by its Builder.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {
    class Builder {
        fun build(): NativeAdOptions = NativeAdOptions()
    }
}
