// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): the load callbacks,
// doing nothing unless overridden. The stand-in ads only ever call onAdFailedToLoad.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
