package com.evdeno.admoblib

import android.content.Context

import com.evdeno.admoblib.network.NoConnectionInterceptor

/**
 * Указание статуса подключения.
 *
 * @param Callback получает статус подключения
 */
fun Context.isOnline(Callback: (status: Boolean) -> Unit) {
    // The status arrives through Callback rather than as a return value.
    NoConnectionInterceptor(this).intercept(Callback)
}
