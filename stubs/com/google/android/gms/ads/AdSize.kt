// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): a size in dp that converts
// to pixels for the screen it is shown on.
package com.google.android.gms.ads

import android.content.Context
import kotlin.math.roundToInt

class AdSize(val width: Int, val height: Int) {
    fun getHeightInPixels(context: Context): Int =
        (height * context.resources.displayMetrics.density).roundToInt()

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
