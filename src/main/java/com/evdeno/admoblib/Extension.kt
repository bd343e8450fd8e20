package com.evdeno.admoblib

import android.content.Context

import com.evdeno.admoblib.network.NoConnectionInterceptor

/**
 * Указание статуса подключения.
 *
 * @param callback получает статус подключения
 */
fun Context.isOnline(callback: (status: Boolean) -> Unit) {
    // The status arrives through callback rather than as a return value.
    NoConnectionInterceptor(this).intercept(callback)
}
