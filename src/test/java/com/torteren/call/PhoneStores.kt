/*
 * Test helpers that register the contacts and call-log content providers under their system
 * authorities and grant the matching read and write permissions first. They also insert call-log
 * rows through the app's content resolver. addCall works only after callLog() has registered the
 * provider it writes to.
 */
package com.torteren.call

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

/**
 * Registers the phone's contacts and call-log stand-ins under their real authorities, grants the
 * app the permissions to use them and seeds them with the tests' own rows.
 */
object PhoneStores {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun contacts(): ContactsProviderStandIn {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        return Robolectric.setupContentProvider(ContactsProviderStandIn::class.java, ContactsContract.AUTHORITY)
    }

    fun callLog(): CallLogProviderStandIn {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
        return Robolectric.setupContentProvider(CallLogProviderStandIn::class.java, CallLog.AUTHORITY)
    }

    /**
     * A null name leaves CACHED_NAME null. The returned id is the last path segment of the
     * inserted row's URI, and a null insert result throws.
     */
    fun addCall(number: String, type: Int, date: Long, name: String? = null, duration: Int = 30): Long {
        val values = ContentValues().apply {
            put(CallLog.Calls.NUMBER, number)
            put(CallLog.Calls.TYPE, type)
            put(CallLog.Calls.DATE, date)
            put(CallLog.Calls.DURATION, duration)
            put(CallLog.Calls.CACHED_NAME, name)
        }
        return app.contentResolver.insert(CallLog.Calls.CONTENT_URI, values)!!.lastPathSegment!!.toLong()
    }

    /**
     * Grants through the shadow application, so the app's permission checks pass.
     */
    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)
}
