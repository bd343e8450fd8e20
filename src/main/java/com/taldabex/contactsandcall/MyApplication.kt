/*
 * Holds the running application object in a static accessor and, at process start, initializes
 * four preference holders with the application context.
 */
package com.taldabex.contactsandcall

import androidx.multidex.MultiDexApplication
import com.evdeno.admoblib.helper.AdmobPrefs
import com.torteren.call.prefs.CallPrefs
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs

class MyApplication : MultiDexApplication() {
    companion object {
        /**
         * Reading this before onCreate has set HOLDER.INSTANCE throws, because the lateinit is
         * still unset.
         */
        val instance: MyApplication
            get() = HOLDER.INSTANCE
    }

    private object HOLDER {
        lateinit var INSTANCE: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        HOLDER.INSTANCE = this
        // The preference holders get applicationContext rather than an activity, so they keep no
        // reference to a shorter-lived component.
        AppSettings.init(applicationContext)
        CallPrefs.init(applicationContext)
        AdmobPrefs.init(applicationContext)
        BillingPrefs.init(applicationContext)
    }
}
