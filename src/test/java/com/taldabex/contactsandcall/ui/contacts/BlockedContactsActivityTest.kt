/*
 * Tests BlockedContactsActivity: the empty state, blocking a typed number (sheet option 0, with a
 * check for empty input), blocking a contact picked in SelectContactActivity (option 1), and
 * unblocking through item 3 of a row's long-press menu. The list reloads asynchronously, so each
 * change is awaited with idleUntil.
 */
package com.taldabex.contactsandcall.ui.contacts

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.block.view.BlockedContactsActivity
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.app
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.clickMenu
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.clickSheet
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.find
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.idleUntil
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.names
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.rows
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.tapBeforeRelayout
import com.taldabex.contactsandcall.ui.contactselect.view.SelectContactActivity
import com.torteren.call.model.Contact
import com.torteren.call.model.ContactAccount
import com.torteren.call.utils.ContactHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BlockedContactsActivityTest {
    @Test
    fun typedAndPickedNumbersAreBlockedAndUnblocked() {
        seed()
        val controller = Robolectric.buildActivity(BlockedContactsActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvBlockedContacts)!!
        // Lets the first load of blocked numbers finish before the empty state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is blocked yet, so the empty-state message shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvNoBlockedContact)!!.visibility)

        // A typed number: an empty one is refused with its message.
        shadowOf(activity).clickMenuItem(R.id.action_add)
        clickSheet(0)
        // The input dialog is the latest one shown, and its views are found from its window.
        val footer = ShadowDialog.getLatestDialog().window!!.decorView
        val input = find<EditText>(footer)!!
        find<Button>(footer)!!.performClick()
        // An empty number sets the number_is_empty error on the field and blocks nothing.
        assertEquals(activity.getString(R.string.number_is_empty), input.error.toString())
        // A number with a space; it still gets blocked on the next tap.
        input.setText("555 0999")
        find<Button>(footer)!!.performClick()
        // The typed number belongs to no contact, so its row shows the unknown label.
        idleUntil { names(list) == listOf(activity.getString(R.string.unknown)) }

        // One from the contact picker.
        shadowOf(activity).clickMenuItem(R.id.action_add)
        clickSheet(1)
        // The picker is started for a result, and that result must come back to this activity.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectContactActivity::class.java.name, pick.intent.component!!.className)
        // Bob is read from the seeded contacts and sent back in the "key_contact" extra, as the
        // picker would.
        val bob = ContactHelper.getPhoneContacts(app.contentResolver, ContactAccount()).first { it.name == "Bob" }
        // The platform delivers onActivityResult while the activity is paused and calls onResume
        // afterwards; pausing and resuming around receiveResult keeps that order.
        controller.pause()
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("key_contact", bob))
        controller.resume()
        idleUntil { names(list).contains("Bob") }
        tapBeforeRelayout(list, rows(list)[names(list).indexOf("Bob")])

        // Unblock from the row's menu.
        rows(list)[names(list).indexOf("Bob")].findViewById<View>(R.id.rlContact)!!.performLongClick()
        // Item 3 of the row menu is unblock, as the comment above says.
        clickMenu(3)
        // Waits for the reload that drops Bob, proving the number was unblocked.
        idleUntil { !names(list).contains("Bob") }
    }
}
