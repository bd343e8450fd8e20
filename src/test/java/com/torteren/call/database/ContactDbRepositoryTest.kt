/*
 * Checks through ContactDbViewModel that the contact database keeps one row per id and type. The
 * same id can be both favourite and blocked, lookups work by id or by number, and removing one
 * type leaves the other.
 */
package com.torteren.call.database

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.torteren.call.model.Contact
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactDbRepositoryTest {
    private val viewModel = ContactDbViewModel(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun keepsAnIdOnceAsFavouriteAndOnceAsBlocked() = runBlocking {
        val contact = Contact("701", "Ada", "555 0101", null, "lookup701")

        assertTrue(viewModel.addToFavorite(contact) > 0)
        // A separate Contact with the same fields is accepted here because its type differs from
        // the favourite row.
        assertTrue(viewModel.block(Contact("701", "Ada", "555 0101", null, "lookup701")) > 0)
        // The same (id, type) a second time is refused.
        assertEquals(-1L, viewModel.addToFavorite(Contact("701", "Ada", "555 0101", null, "lookup701")))

        // The favourite list holds the id once, and the blocked row does not appear in it.
        assertEquals(listOf("701"), viewModel.repository.getContacts(Contact.TYPE_FAVORITE).map { it.id })
        assertTrue(viewModel.isNumberBlocked("555 0101"))

        // Unblocking by number leaves the favourite row.
        assertEquals(1, viewModel.unblock("555 0101"))
        assertFalse(viewModel.isContactBlocked("701"))
        assertTrue(viewModel.isContactFavorite("701"))
        // removeFavorite returns the number of rows removed, one here.
        assertEquals(1, viewModel.removeFavorite(contact))
        assertFalse(viewModel.isContactFavorite("701"))
    }
}
