/*
 * Returns a context for reading the named preferences file, which is moved to device-protected
 * storage on Android N and up.
 */
package com.evdeno.admoblib.extensions

import android.content.Context
import android.os.Build
import android.util.Log

/** На Android N и выше настройки переносятся в хранилище, защищённое устройством. */
fun Context.getStorageContext(prefsName: String): Context {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val context = createDeviceProtectedStorageContext()
        // A failed migration is only logged, and the device-protected context is still returned.
        if (!context.moveSharedPreferencesFrom(this, prefsName)) {
            Log.w(
                prefsName,
                "Failed to migrate shared preferences."
            )
        }
        return context
    }
    return this
}
