/*
 * Checks the contact picker. The list inside frContent is narrowed by typing into the search view.
 * A tap on the row that remains finishes the activity with RESULT_OK and the chosen contact as a
 * Contact parcelable under "key_contact".
 */
package com.taldabex.contactsandcall.ui.contacts

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.find
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.idleUntil
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.names
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.rows
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.taldabex.contactsandcall.ui.contactselect.view.SelectContactActivity
import com.torteren.call.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectContactActivityTest {
    @Test
    fun searchNarrowsTheListAndTheTappedContactIsReturned() {
        seed()
        val activity = Robolectric.buildActivity(SelectContactActivity::class.java).setup().get()
        // The first RecyclerView found by walking frContent's views is used, so the test does not
        // need the list's own id.
        val list = find<RecyclerView>(activity.findViewById(R.id.frContent))!!
        idleUntil { list.adapter!!.itemCount == 4 }

        shadowOf(activity).clickMenuItem(R.id.action_search)
        find<EditText>(activity.findViewById(R.id.searchView))!!.setText("bo")
        // Only Bob's name contains "bo".
        idleUntil { names(list) == listOf("Bob") }
        rows(list)[0].findViewById<android.view.View>(R.id.rlContact)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableExtra("key_contact", Contact::class.java)!!
        // Bob has two numbers, and the returned contact carries the first, 555 0202.
        assertEquals("Bob" to "555 0202", picked.name to picked.number)
    }
}
