package com.torteren.call.ui.calllog

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.phone.CallLogProviderStandIn
import standin.phone.ContactsProviderStandIn
import java.util.Calendar

/** Seeds the call-log and contacts stand-ins for the tests of recents, detail, history and keypad. */
object CallSeed {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE
    )

    fun contacts(): ContactsProviderStandIn =
        Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)

    fun callLog(): CallLogProviderStandIn =
        Robolectric.setupContentProvider(CallLogProviderStandIn::class.java, CallLog.AUTHORITY)

    /** The time of [hour]:[minute] on the day [daysAgo] days before today. */
    fun at(daysAgo: Int, hour: Int = 12, minute: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
    }.timeInMillis

    /** Adds one call through the resolver and returns its row id. */
    fun addCall(number: String, type: Int, date: Long, name: String? = null, duration: Int = 0, lookupUri: String? = null): Long {
        val values = ContentValues().apply {
            put(CallLog.Calls.NUMBER, number)
            put(CallLog.Calls.TYPE, type)
            put(CallLog.Calls.DATE, date)
            put(CallLog.Calls.DURATION, duration)
            put(CallLog.Calls.CACHED_NAME, name)
            put(CallLog.Calls.CACHED_LOOKUP_URI, lookupUri)
        }
        return app.contentResolver.insert(CallLog.Calls.CONTENT_URI, values)!!.lastPathSegment!!.toLong()
    }

    fun callCount(): Int = app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null)!!.use { it.count }
}
