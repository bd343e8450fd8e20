/*
 * Reads the call state from details on API 31 and up, and from the older property below that.
 */
package com.torteren.call.extensions

import android.os.Build
import android.telecom.Call

fun Call.state(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        details.state
    else state
}
