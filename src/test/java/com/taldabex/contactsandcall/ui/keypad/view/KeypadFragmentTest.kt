/*
 * Exercises the keypad page of MainActivity against two seeded contacts, with the call log store
 * set up through PhoneStores. Before each test, open() grants everything, seeds the stores and
 * starts the main screen on page 3, keeping the keypad's root view. type presses the keypad button
 * for each character, and number reads the entered text back. The tests cover editing, the contact
 * match list, the copy, add-contact, call and message actions, and the long-press menu of a
 * matched contact.
 */
package com.taldabex.contactsandcall.ui.keypad.view

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.callhistory.view.CallHistoryActivity
import com.taldabex.contactsandcall.ui.main.MainActivity
import com.torteren.call.PhoneStores
import com.torteren.call.ui.calllog.CallSeed
import com.torteren.call.ui.calllog.CallSeed.item
import com.torteren.call.ui.calllog.CallSeed.longPress
import com.torteren.call.ui.calllog.CallSeed.names
import com.torteren.call.ui.calllog.CallSeed.page
import com.torteren.call.ui.calllog.CallSeed.text
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torteren.numberkeypad.R as PadR

@RunWith(RobolectricTestRunner::class)
class KeypadFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var keypad: View

    @Before
    fun open() {
        CallSeed.grantAll()
        PhoneStores.contacts().apply {
            addContact("Ada Lovelace", "555-0101")
            addContact("Bob Stone", "555-0202")
        }
        PhoneStores.callLog()
        main = CallSeed.startMain(3)
        keypad = main.page<KeypadFragment>().requireView()
    }

    /**
     * Both are getters, so every read sees the field and the list as they are at that moment.
     */
    private val number get() = keypad.findViewById<EditText>(R.id.edtNumber).text.toString()
    private val contacts get() = keypad.findViewById<RecyclerView>(R.id.rvContacts)

    /**
     * Digit keys are looked up by reflection on the keypad library's R.id, so '7' becomes the
     * field button_7. '*' and '#' have their own ids, and any other character throws
     * NoSuchFieldException.
     */
    private fun type(digits: String) = digits.forEach { d ->
        val key = if (d == '*') PadR.id.button_star else if (d == '#') PadR.id.button_sharp
        else PadR.id::class.java.getField("button_$d").getInt(null)
        keypad.findViewById<View>(key).performClick()
    }

    @Test
    fun keysBuildTheNumberDeleteAndClear() {
        type("5550*#")
        assertEquals("5550*#", number)
        // Delete removes the last character. A long press clears the whole number, and with the
        // field empty the delete button turns INVISIBLE.
        keypad.findViewById<View>(R.id.btnDelete).performClick()
        assertEquals("5550*", number)
        keypad.findViewById<View>(R.id.btnDelete).performLongClick()
        assertEquals("", number)
        assertEquals(View.INVISIBLE, keypad.findViewById<View>(R.id.btnDelete).visibility)
    }

    @Test
    fun listsTheContactsMatchingTheTypedNumber() {
        // 0202 occurs only in the second contact's number.
        type("0202")
        CallSeed.settle { names(contacts) == listOf("Bob Stone") }
        assertEquals(listOf("Bob Stone"), names(contacts))
    }

    @Test
    fun callsMessagesCopiesAndAddsTheNumber() {
        // 5550303 matches no seeded contact, so every action below works from the typed number
        // alone.
        type("5550303")
        keypad.findViewById<View>(R.id.button_action_copy).performClick()
        assertEquals("5550303", main.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        keypad.findViewById<View>(R.id.btnAddContact).performClick()
        val add = shadowOf(main).nextStartedActivity
        // Add-contact hands the number over in the Insert.PHONE extra of the intent it starts.
        assertEquals("5550303", add.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE))

        keypad.findViewById<View>(R.id.button_action_call).performClick()
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:5550303", call.data.toString())
        // A call clears the typed number, and so does a message below.
        assertEquals("", number)

        type("5550404")
        keypad.findViewById<View>(R.id.button_action_message).performClick()
        assertEquals("smsto:5550404", shadowOf(main).nextStartedActivity.data.toString())
        assertEquals("", number)
    }

    @Test
    fun contactLongPressMenuOpensHistoryAndMarksFavourite() {
        type("555")
        // 555 occurs in both numbers, so both contacts are listed before the menu is used.
        CallSeed.settle { names(contacts).size == 2 }
        // longPress chooses the menu entry by its label, not by its position.
        longPress(contacts, "Ada Lovelace", text(R.string.call_history))
        val history = shadowOf(main).nextStartedActivity
        assertEquals(CallHistoryActivity::class.java.name, history.component!!.className)
        assertEquals("Ada Lovelace", history.getStringExtra("name"))

        longPress(contacts, "Ada Lovelace", text(R.string.add_to_favorites))
        val db = ContactDbViewModel(CallSeed.app)
        // The favourite is read straight from the repository, with runBlocking waiting for the
        // suspending call.
        assertTrue(runBlocking { db.repository.getContacts(0) }.any { it.name == "Ada Lovelace" })

        item(contacts, "Bob Stone").performClick()
        // Tapping a match fills in its number. Only digits are compared, so the check holds
        // whether or not the dash is kept.
        assertEquals("5550202", number.filter { it.isDigit() })
    }
}
