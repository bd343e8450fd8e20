/*
 * Checks ContactHelper's reads from the contacts provider and the view models that delete and
 * block contacts. Before each test, three contacts are seeded, two in Google accounts and one with
 * a photo, and their ids are kept in bob, ann and cy. The tests cover: sorting by name, one entry
 * per contact with its first number, the accounts remembered in AppSettings, lookup by URI and by
 * a number written with extra marks, deletion by id, and blocked numbers left out of the DAO's
 * list.
 */
package com.torteren.call.utils

import android.provider.ContactsContract
import com.torteren.call.PhoneStores
import com.torteren.call.model.Contact
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.contacts.model.ContactDao
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.ui.contacts.model.ContactRepository
import com.torteren.call.ui.contacts.model.FilterContact
import com.torteren.call.ui.contacts.viewmodel.ContactViewModel
import com.taldabex.contactsandcall.base.prefs.AppSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactHelperTest {
    private val resolver get() = PhoneStores.app.contentResolver
    /**
     * Ids returned by addContact, refilled by seed before each test and used in lookup URIs and id
     * assertions.
     */
    private var bob = 0L
    private var ann = 0L
    private var cy = 0L

    @Before
    fun seed() {
        val contacts = PhoneStores.contacts()
        bob = contacts.addContact("bob", "555 0102", "555 0199", accountType = "com.google", accountName = "b@x.org")
        ann = contacts.addContact("Ann", "555 0101", accountType = "com.google", accountName = "a@x.org")
        cy = contacts.addContact("Cy", "555 0103", photoUri = "content://photos/3")
    }

    @Test
    fun phoneContactsComeSortedOncePerContactWithTheirAccounts() {
        val contacts = ContactHelper.getPhoneContacts(resolver, ContactAccount())

        // Sorting ignores case, so lowercase bob sits between Ann and Cy.
        assertEquals(listOf("Ann", "bob", "Cy"), contacts.map { it.name })
        // Bob has two numbers but one entry, with the first.
        assertEquals(listOf("555 0101", "555 0102", "555 0103"), contacts.map { it.number })
        // A missing photo or account comes back as an empty string, not null.
        assertEquals(listOf("", "", "content://photos/3"), contacts.map { it.photoUri })
        assertEquals(listOf("a@x.org", "b@x.org", ""), contacts.map { it.accountName })
        // Only the all-accounts query stores the accounts it saw.
        assertEquals(listOf("a@x.org", "b@x.org"), AppSettings.contactAccounts.map { it.accountName })

        // Asking for one account gives only Ann's contact and leaves the stored accounts as the
        // all-accounts query left them.
        val ofAnn = ContactHelper.getPhoneContacts(resolver, ContactAccount("com.google", "a@x.org"))
        assertEquals(listOf(ann.toString()), ofAnn.map { it.id })
        assertEquals(listOf("a@x.org", "b@x.org"), AppSettings.contactAccounts.map { it.accountName })
    }

    @Test
    fun aContactIsFoundByItsLookupUriAndNumber() {
        val uri = ContactsContract.Contacts.getLookupUri(cy, "lookup$cy")
        val contact = ContactHelper.getContactFromUri(resolver, uri)!!
        assertEquals(listOf(cy.toString(), "Cy", "555 0103"), listOf(contact.id, contact.name, contact.number))
        // An id with no contact gives null rather than an exception.
        assertNull(ContactHelper.getContactFromUri(resolver, ContactsContract.Contacts.getLookupUri(99, "lookup99")))

        // The plus sign, brackets and space do not stop the number matching bob's 555 0102.
        assertEquals("bob", ContactHelper.filterContactByNumber(resolver, "+(555) 0102")!!.name)
    }

    @Test
    fun deletedContactsAreGoneAndBlockedOnesLeftOut() = runBlocking<Unit> {
        val viewModel = ContactViewModel(ContactRepository(ContactDao(resolver)))

        // One batch result per id.
        assertEquals(2, viewModel.deleteContacts(listOf(bob.toString(), cy.toString())))
        assertEquals(listOf("Ann"), ContactHelper.getPhoneContacts(resolver, ContactAccount()).map { it.name })

        val dbViewModel = ContactDbViewModel(PhoneStores.app)
        // Ann is the only contact left, so blocking her number empties the DAO's list; unblock
        // takes the number, not the contact.
        dbViewModel.block(Contact(ann.toString(), "Ann", "555 0101", null, "lookup$ann"))
        assertEquals(emptyList<Contact>(), ContactDao(resolver).getContacts(FilterContact()))
        dbViewModel.unblock("555 0101")
    }
}
