/*
 * Tests DetailCallLogActivity, opened by tapping a Recents row. For a saved contact it shows the
 * name and that contact's calls, and its call, message and copy buttons act on the number. Its
 * more menu edits, shares, blocks and unblocks a saved contact. For an unknown number the menu
 * instead creates a contact or deletes that number's log.
 */
package com.taldabex.contactsandcall.ui.calllogdetail

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.contactsandcall.R
import com.torteren.call.ui.calllog.CallSeed
import com.torteren.call.ui.calllog.CallSeed.confirm
import com.torteren.call.ui.calllog.CallSeed.item
import com.torteren.call.ui.calllog.CallSeed.names
import com.torteren.call.ui.calllog.CallSeed.pickMenu
import com.torteren.call.ui.calllog.CallSeed.pickSheet
import com.torteren.call.ui.calllog.CallSeed.text
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class DetailCallLogActivityTest {
    private val db by lazy { ContactDbViewModel(CallSeed.app) }

    @Before
    fun seed() = CallSeed.seedRecents()

    /** Taps the row of [name] in Recents and opens the detail screen it starts. */
    private fun open(name: String): DetailCallLogActivity {
        val (main, recents) = CallSeed.openRecents()
        item(recents, name).performClick()
        // The detail screen is built from the intent the row tap started, with the same extras.
        val detail = Robolectric.buildActivity(DetailCallLogActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The adapter is set only after the calls load, so the test waits for it.
        CallSeed.settle { detail.findViewById<RecyclerView>(R.id.rvCallLogs).adapter != null }
        return detail
    }

    /** Picks [label] in the detail screen's more menu. */
    private fun more(detail: DetailCallLogActivity, label: String) {
        // action_more opens a popup, and settle lets it appear before pickMenu looks for the
        // label.
        detail.onOptionsItemSelected(RoboMenuItem(R.id.action_more))
        CallSeed.settle()
        pickMenu(label)
    }

    @Test
    fun showsTheCallsOfTheContactAndCallsMessagesCopies() {
        val detail = open("Ada Lovelace (2)")
        assertEquals("Ada Lovelace", detail.findViewById<TextView>(R.id.tvName).text)
        // One row for each of Ada's two calls, both named from the contact.
        assertEquals(listOf("Ada Lovelace", "Ada Lovelace"), names(detail.findViewById(R.id.rvCallLogs)))

        detail.findViewById<View>(R.id.llCall).performClick()
        assertEquals("tel:5550101", shadowOf(detail).nextStartedActivity.data.toString())
        detail.findViewById<View>(R.id.llMessage).performClick()
        assertEquals("smsto:5550101", shadowOf(detail).nextStartedActivity.data.toString())
        detail.findViewById<View>(R.id.llCopy).performClick()
        // Picks the number-only copy option, so the clip holds just the digits.
        pickSheet(text(R.string.copy_phone_number))
        assertEquals("5550101", detail.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun menuEditsSharesBlocksAndUnblocksTheContact() {
        val detail = open("Ada Lovelace (2)")
        more(detail, text(R.string.edit_contact))
        assertEquals(Intent.ACTION_EDIT, shadowOf(detail).nextStartedActivity.action)

        more(detail, text(R.string.share_contact))
        val share = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps a share intent whose MIME type is text/x-vcard.
        assertEquals("text/x-vcard", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        more(detail, text(R.string.block))
        // The blocked state is read back through ContactDbViewModel, queried with the dashed form
        // of the number.
        assertTrue(runBlocking { db.isNumberBlocked("555-0101") })

        more(detail, text(R.string.unblock))
        assertFalse(runBlocking { db.isNumberBlocked("555-0101") })
    }

    @Test
    fun menuOfAnUnknownNumberCreatesAContactAndDeletesTheLog() {
        val detail = open("Bob")
        more(detail, text(R.string.create_contact))
        // Bob has no saved contact, so the menu offers an insert intent instead of edit.
        assertEquals(Intent.ACTION_INSERT, shadowOf(detail).nextStartedActivity.action)

        more(detail, text(R.string.delete_call_log_title))
        confirm()
        // Deleting the log closes the screen.
        assertTrue(detail.isFinishing)
        // Of the four seeded calls only Bob's is removed, leaving three.
        assertEquals(3, CallSeed.callCount())
    }
}
