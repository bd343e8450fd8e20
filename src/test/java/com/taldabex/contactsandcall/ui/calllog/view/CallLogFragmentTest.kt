/*
 * Tests the Recents list, CallLogFragment, inside the main activity, over calls seeded before each
 * test. It covers grouping and contact names, the type filter saved in AppSettings and shown as
 * the title, and search by number. It also covers the call button, the long-press menu (history,
 * copy, delete, message, edit on the keypad), select-all deletion and the request for the dialer
 * role. open() returns the main activity with its list, and settle waits for asynchronous reloads
 * before asserting.
 */
package com.taldabex.contactsandcall.ui.calllog.view

import android.content.ClipboardManager
import android.content.Intent
import android.provider.CallLog.Calls
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.torteren.call.ui.calllog.CallSeed
import com.torteren.call.ui.calllog.CallSeed.confirm
import com.torteren.call.ui.calllog.CallSeed.names
import com.torteren.call.ui.calllog.CallSeed.page
import com.torteren.call.ui.calllog.CallSeed.pickSheet
import com.torteren.call.ui.calllog.CallSeed.item
import com.torteren.call.ui.calllog.CallSeed.longPress
import com.torteren.call.ui.calllog.CallSeed.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class CallLogFragmentTest {
    @Before
    fun seed() = CallSeed.seedRecents()

    private fun open() = CallSeed.openRecents()

    /** AppSettings keeps its preferences from one test to the next, so the picked filter is put back. */
    @After
    fun resetFilter() = AppSettings.setCallType(0)

    @Test
    fun listsCallsGroupedAndNamedFromContacts() {
        val (main, rv) = open()
        // Ada's two calls collapse into one row showing the count, and the list order is Bob, Ada,
        // Cy.
        assertEquals(listOf("Bob", "Ada Lovelace (2)", "Cy"), names(rv))
        assertEquals(text(R.string.all_calls), main.supportActionBar!!.title)
    }

    @Test
    fun filterSheetShowsOneTypeAndTitlesIt() {
        val (main, rv) = open()
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        pickSheet(text(R.string.missed_calls))
        // The list reloads asynchronously after the filter changes, so the test waits for the new
        // rows.
        CallSeed.settle { names(rv) == listOf("Bob") }
        assertEquals(listOf("Bob"), names(rv))
        assertEquals(text(R.string.missed_calls), main.supportActionBar!!.title)
        // The picked filter is saved as the call type constant, here Calls.MISSED_TYPE.
        assertEquals(Calls.MISSED_TYPE, AppSettings.getCallType())
    }

    @Test
    fun searchNarrowsTheList() {
        val (main, rv) = open()
        // "0303" matches part of Cy's number 5550303, not a name.
        main.onQueryTextChange("0303")
        CallSeed.settle { names(rv) == listOf("Cy") }
        assertEquals(listOf("Cy"), names(rv))
    }

    @Test
    fun callButtonCallsTheRowNumber() {
        val (main, rv) = open()
        item(rv, "Cy").findViewById<android.view.View>(R.id.btnCall).performClick()
        CallSeed.settle()
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call intent dials the row's number through a tel: URI.
        assertEquals("tel:5550303", call.data.toString())
    }

    @Test
    fun longPressMenuCopiesOpensHistoryAndDeletes() {
        val (main, rv) = open()
        longPress(rv, "Bob", text(R.string.call_history))
        val history = shadowOf(main).nextStartedActivity
        assertEquals(CallHistoryActivity::class.java.name, history.component!!.className)
        // The history screen gets the row's name as the "name" extra.
        assertEquals("Bob", history.getStringExtra("name"))

        longPress(rv, "Cy", text(R.string.copy_contact_info))
        pickSheet(text(R.string.copy_phone_name_and_phone_number))
        val clip = main.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The name and the number are copied as one text, separated by a newline.
        assertEquals("Cy\n5550303", clip.getItemAt(0).text)

        longPress(rv, "Ada Lovelace (2)", text(R.string.delete))
        confirm()
        CallSeed.settle { names(rv).size == 2 }
        assertEquals(listOf("Bob", "Cy"), names(rv))
        // Deleting the grouped row removes both of Ada's calls, leaving Bob's and Cy's.
        assertEquals(2, CallSeed.callCount())
    }

    @Test
    fun longPressMenuMessagesAndEditsTheNumberOnTheKeypad() {
        val (main, rv) = open()
        longPress(rv, "Bob", text(R.string.message))
        val message = shadowOf(main).nextStartedActivity
        // Messaging uses an smsto: URI with the row's number.
        assertEquals("smsto:5550202", message.data.toString())

        longPress(rv, "Bob", text(R.string.edit_number_before_call))
        CallSeed.settle()
        val keypad = main.page<com.taldabex.contactsandcall.ui.keypad.view.KeypadFragment>()
        // The keypad page opens with the row's number already typed in.
        assertEquals("5550202", keypad.requireView().findViewById<android.widget.EditText>(R.id.edtNumber).text.toString())
    }

    @Test
    fun selectAllThenDeleteEmptiesTheLog() {
        val (main, rv) = open()
        longPress(rv, "Bob", text(R.string.select))
        val fragment = main.page<CallLogFragment>()
        // "select" starts selection mode with the pressed row as the only selected entry.
        assertEquals(true, fragment.isSelectedMode())
        assertEquals(1, fragment.getSelectedContactsSize())

        main.onOptionsItemSelected(RoboMenuItem(R.id.action_select_all))
        assertTrue(fragment.isSelectedAll())
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_delete))
        confirm()
        CallSeed.settle { names(rv).isEmpty() }
        // Every seeded call is deleted, not only the rows visible in the list.
        assertEquals(0, CallSeed.callCount())
        // Selection mode ends once the deletion is done.
        assertEquals(false, fragment.isSelectedMode())
    }

    @Test
    fun asksToBecomeTheDefaultPhoneApp() {
        val main = CallSeed.startMain(1)
        val request = shadowOf(main).nextStartedActivity
        // These are the action and extra that RoleManager uses to ask for the dialer role.
        assertEquals("android.app.role.action.REQUEST_ROLE", request.action)
        assertEquals("android.app.role.DIALER", request.getStringExtra("android.intent.extra.ROLE_NAME"))
        // While the role request is open, the Recents list stays empty.
        assertTrue(names(main.page<CallLogFragment>().requireView().findViewById(R.id.rvCallLogs)).isEmpty())
    }
}
