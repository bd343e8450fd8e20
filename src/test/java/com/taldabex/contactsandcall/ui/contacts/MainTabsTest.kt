/*
 * Each test builds MainActivity, selects a bottom-bar tab and acts on that tab's RecyclerView,
 * waiting with idleUntil because the lists fill off the main thread. The private helpers build on
 * one another: row finds a laid-out row by its shown name, menu long-presses that row and taps an
 * entry of the list dialog that comes up, and confirm presses the SweetAlert confirm button.
 * Favourite and blocked state is read back through one ContactDbViewModel per test instance. Phone
 * contacts are read through ContactHelper with an empty account filter.
 */
package com.taldabex.contactsandcall.ui.contacts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.R as SweetR
import com.roughike.bottombar.BottomBar
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.app
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.clickMenu
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.clickSheet
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.escaped
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.find
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.idleUntil
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.names
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.rows
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.seed
import com.taldabex.contactsandcall.ui.contacts.ContactsTestSeed.tapBeforeRelayout
import com.taldabex.contactsandcall.ui.contacts.view.ContactFragment
import com.taldabex.contactsandcall.ui.contactselect.view.SelectContactActivity
import com.taldabex.contactsandcall.ui.keypad.view.KeypadFragment
import com.taldabex.contactsandcall.ui.main.MainActivity
import com.torteren.call.model.ContactAccount
import com.torteren.call.ui.calllog.CallSeed
import com.torteren.call.ui.contacts.model.ContactDbViewModel
import com.torteren.call.utils.ContactHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.torteren.numberkeypad.R as PadR

/** The contacts and favourites tabs, run from MainActivity's bottom bar on seeded contacts. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /**
     * Created on first use, which in every test that reads it comes after seed() has cleared the
     * store.
     */
    private val db by lazy { ContactDbViewModel(app) }

    /**
     * Positions follow the bottom bar: 0 is favourites, 2 contacts and 3 keypad. One idle lets the
     * selected page attach its views.
     */
    private fun openTab(position: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomBar>(R.id.bottomBar)!!.selectTabAtPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun phoneContacts() = ContactHelper.getPhoneContacts(app.contentResolver, ContactAccount())

    /**
     * Looks the row up by name on every call because rows shift as contacts are blocked or
     * deleted. A name that is not shown gives index -1, and rows(...)[-1] then throws.
     */
    private fun row(list: RecyclerView, name: String) = rows(list)[names(list).indexOf(name)]

    /** Long-presses [name]'s row and taps item [position] of the menu that comes up. */
    private fun menu(list: RecyclerView, name: String, position: Int) {
        // The dialog count is taken before the long press so the wait below can tell when the new
        // menu has appeared; otherwise the latest dialog could still be an older one.
        val shown = ShadowDialog.getShownDialogs().size
        row(list, name).findViewById<View>(R.id.rlContact)!!.performLongClick()
        idleUntil { ShadowDialog.getShownDialogs().size > shown }
        clickMenu(position)
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(SweetR.id.confirm_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun contactsTabListsSearchesFiltersCallsAndActsOnContacts() {
        seed()
        val activity = openTab(2)
        val list = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
        // Four rows: with no account chosen, Cy's work-account contact is listed with the rest.
        idleUntil { list.adapter?.itemCount == 4 }
        assertEquals(listOf("Ann", "Bob", "Cy", "Dee"), names(list))
        // The adapter doubles as a SectionIndexer with one section per initial letter, which the
        // index bar uses.
        assertEquals(listOf("A", "B", "C", "D"), (list.adapter as SectionIndexer).sections.map { it.toString() })

        shadowOf(activity).clickMenuItem(R.id.action_search)
        val query = find<EditText>(activity.findViewById(R.id.searchView))!!
        // "bo" narrows the list to Bob. Clearing the text brings all four back.
        query.setText("bo")
        idleUntil { names(list) == listOf("Bob") }
        query.setText("")
        idleUntil { list.adapter!!.itemCount == 4 }

        // The account sheet: row 1 is the work account, row 0 all contacts.
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        clickSheet(1)
        idleUntil { names(list) == listOf("Cy") }
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        clickSheet(0)
        idleUntil { list.adapter!!.itemCount == 4 }

        // Taps right after a refresh, before the next layout, do nothing, so the call below is the
        // next screen started.
        tapBeforeRelayout(list, row(list, "Bob"))
        // After a real layout the same tap works, and it calls Bob's first number, 555 0202, not
        // his second.
        row(list, "Bob").findViewById<View>(R.id.btnCall)!!.performClick()
        // schemeSpecificPart drops the URI scheme, leaving the dialled number exactly as seeded,
        // space included.
        assertEquals(Intent.ACTION_CALL to "555 0202", shadowOf(activity).nextStartedActivity.let { it.action to it.data!!.schemeSpecificPart })

        val ann = phoneContacts().first { it.name == "Ann" }
        // The menu entries are picked by fixed index: 6 favourites, 7 blocks, 8 deletes, and 0
        // further down enters selection mode. Reordering the menu changes what these calls do.
        menu(list, "Ann", 6)
        assertTrue(db.isContactFavorite(ann.id))
        // Blocked, Ann leaves the list.
        menu(list, "Ann", 7)
        assertTrue(db.isContactBlocked(ann.id))
        idleUntil { names(list) == listOf("Bob", "Cy", "Dee") }
        // Deletion waits for the confirm() tap before Bob leaves the list.
        menu(list, "Bob", 8)
        confirm()
        idleUntil { names(list) == listOf("Cy", "Dee") }

        // Select one, then select all and delete the rest.
        menu(list, "Cy", 0)
        // Row 0 is now Cy. Selection mode shows each row's checkbox, and the action bar title
        // counts the selected rows.
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.checkboxContact)!!.visibility)
        assertEquals(activity.getString(R.string.msg_selected, 1), activity.supportActionBar!!.title)
        shadowOf(activity).clickMenuItem(R.id.action_select_all)
        // The title reaches 2 only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.msg_selected, 2), activity.supportActionBar!!.title)
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        confirm()
        // Cy and Dee are both deleted. Ann was only blocked and hidden, so she is the one contact
        // left on the phone.
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(listOf("Ann"), phoneContacts().map { it.name })
    }

    @Test
    fun aTouchOnARowsMessageButtonBesideTheIndexBarStartsTheMessage() {
        seed()
        val activity = openTab(2)
        val list = activity.findViewById<RecyclerView>(R.id.rvContacts)!!
        idleUntil { list.adapter?.itemCount == 4 }
        // Laid out by the window itself, as the user sees it: Bob is the second row.
        val message = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnMessage)!!
        // The window is drawn once, as on the phone, which places the index bar.
        val window = activity.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        // The tap lands on the button's centre in window coordinates and goes through the decor
        // view's dispatch. Every view drawn over the button, the index bar included, gets the
        // chance to take it, as with a real finger.
        val at = IntArray(2).also { message.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one time and one position, which makes a tap rather than a drag.
            val touch = MotionEvent.obtain(time, time, action, at[0] + message.width / 2f, at[1] + message.height / 2f, 0)
            window.dispatchTouchEvent(touch)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // smsto: with Bob's first number shows that the Message button, not the index bar, took
        // the touch.
        assertEquals("smsto:555 0202", shadowOf(activity).nextStartedActivity?.data.toString())
    }

    @Test
    fun leavingRightAfterALongPressOnAContactOrAKeypadMatchDoesNotCrash() {
        seed()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = screen.get().findViewById<BottomBar>(R.id.bottomBar)!!
        val pages = screen.get().supportFragmentManager.fragments
        tabs.selectTabAtPosition(3)
        val keypad = pages.filterIsInstance<KeypadFragment>().single().requireView()
        // 0202 occurs only in Bob's numbers, so the keypad's match list holds one row.
        for (key in intArrayOf(PadR.id.button_0, PadR.id.button_2, PadR.id.button_0, PadR.id.button_2)) keypad.findViewById<View>(key)!!.performClick()
        val matches = keypad.findViewById<RecyclerView>(R.id.rvContacts)!!
        idleUntil { names(matches) == listOf("Bob") }
        tabs.selectTabAtPosition(2)
        val contacts = pages.filterIsInstance<ContactFragment>().single().requireView().findViewById<RecyclerView>(R.id.rvContacts)!!
        idleUntil { contacts.adapter?.itemCount == 4 }

        // The menus wait for the favourite and blocked lookups; the main screen closes first.
        val escaped = escaped {
            row(contacts, "Bob").findViewById<View>(R.id.rlContact)!!.performLongClick()
            rows(matches)[0].findViewById<View>(R.id.rlContact)!!.performLongClick()
            // Tearing down before settling means the menus' pending lookups finish after the
            // activity is gone, which is the case this test checks.
            screen.pause().stop().destroy()
            CallSeed.settle()
        }
        assertNull(escaped)
    }

    @Test
    fun favouritesTabAddsThePickedContactAndRemovesItThroughItsMenu() {
        seed()
        val activity = openTab(0)
        val list = activity.findViewById<RecyclerView>(R.id.rvFavoriteContacts)!!
        // The favourites store was emptied by seed(), so the empty-state text shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvNoFavorite)!!.visibility)

        shadowOf(activity).clickMenuItem(R.id.action_add)
        // The add action starts the picker. Its result is delivered by hand, with Bob under
        // "key_contact", as the picker would return it.
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(SelectContactActivity::class.java.name, pick.component!!.className)
        val bob = phoneContacts().first { it.name == "Bob" }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("key_contact", bob))
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Bob"), names(list))
        assertTrue(db.isContactFavorite(bob.id))
        tapBeforeRelayout(list, row(list, "Bob"))
        // A tap on a row whose position is not yet known starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        // In the favourites menu, index 7 removes the contact, after a confirmation.
        menu(list, "Bob", 7)
        confirm()
        idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(false, db.isContactFavorite(bob.id))
    }
}
