// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): the code and message of
// a failed load. The stand-in ads fail every load with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message)"

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        internal fun noFill() = LoadAdError(ERROR_CODE_NO_FILL, "No ad to show (stand-in ads serve none).")
    }
}
