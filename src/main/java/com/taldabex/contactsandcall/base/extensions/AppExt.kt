package com.taldabex.contactsandcall.base.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.taldabex.contactsandcall.MyApplication

/** The Application, for code that has no Context of its own. */
fun getAppContext(): Context = MyApplication.instance

@get:JvmName("appContext")
val appContext: Context
    get() = getAppContext()

/** Runs the block and swallows any exception it throws. */
inline fun tryIgnore(block: () -> Unit) {
    try {
        block()
    } catch (ignored: Exception) {
    }
}

/** Opens this app's page in the store app, or on the web when no store app is installed. */
fun Context.rateApp() {
    openStore("details?id=$packageName", "https://play.google.com/store/apps/details?id=$packageName")
}

/** Opens the store's list of apps by the maker named in this app's package. */
fun Context.moreApp() {
    val publisher = Uri.encode(packageName.split('.').getOrElse(1) { packageName })
    openStore("search?q=pub:$publisher", "https://play.google.com/store/search?q=pub:$publisher")
}

private fun Context.openStore(marketPath: String, webUrl: String) {
    val flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$marketPath")).addFlags(flags))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).addFlags(flags))
    }
}
