package com.taldabex.contactsandcall.ui.contacts

import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.app
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.FilterContact
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the contacts screens rest on, read through ContactDao from the contacts stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactRulesTest {
    private lateinit var dao: ContactDao

    @Before
    fun setUp() {
        seed()
        dao = ContactDao(app.contentResolver)
    }

    private fun names(keyword: String = "", account: ContactAccount = ContactAccount()) =
        dao.getContacts(FilterContact(keyword, account)).map { it.name }

    @Test
    fun searchMatchesNameOrNumberInAnyFormWithinTheAccount() {
        // One row per contact, though Bob has two numbers.
        assertEquals(listOf("Ann", "Bob", "Cy", "Dee"), names())
        assertEquals(listOf("Bob"), names("BO"))
        assertEquals(listOf("Cy"), names("(555) 03"))
        // The keyword applies within the chosen account.
        assertEquals(emptyList<String>(), names("Ann", AppSettings.contactAccounts[0]))
    }

    @Test
    fun duplicatesAreTheContactsSharingANumber() {
        // Ann and Dee share 555 0101; Bob's own two numbers make no duplicate.
        assertEquals(listOf("Ann", "Dee"), dao.getDuplicateContacts().map { it.name })
    }
}
