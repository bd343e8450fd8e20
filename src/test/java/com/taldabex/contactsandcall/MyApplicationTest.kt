/*
 * Checks that the application Robolectric creates is the one kept in MyApplication.instance. It
 * also checks that AppSettings and BillingPrefs can be read right after start, with no premium
 * purchase stored.
 */
package com.taldabex.contactsandcall

import androidx.test.core.app.ApplicationProvider
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.billing.prefs.BillingPrefs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun startsWithItsPreferenceStores() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // assertSame checks identity, not equality.
        assertSame(app, MyApplication.instance)
        // The stores are ready: reads go through their SharedPreferences without throwing.
        AppSettings.getThemeIndex()
        // A fresh store holds no purchase, so premium reads false.
        assertFalse(BillingPrefs.isPremium())
    }
}
