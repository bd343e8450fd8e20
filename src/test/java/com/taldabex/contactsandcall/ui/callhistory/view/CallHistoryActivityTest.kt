/*
 * Tests CallHistoryActivity opened from the "call history" entry of Bob's long-press menu in
 * Recents. It lists only the calls under that name and narrows them by type from the filter sheet,
 * titling the action bar. When nothing matches it shows a message that includes the name. Its row
 * menu opens the details screen or deletes one call, and CallSeed helpers seed the log and drive
 * the screens.
 */
package com.taldabex.contactsandcall.ui.callhistory.view

import android.provider.CallLog.Calls
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.ui.calllogdetail.DetailCallLogActivity
import com.torteren.call.PhoneStores
import com.torteren.call.ui.calllog.CallSeed
import com.torteren.call.PhoneStores.addCall
import com.torteren.call.ui.calllog.CallSeed.at
import com.torteren.call.ui.calllog.CallSeed.confirm
import com.torteren.call.ui.calllog.CallSeed.longPress
import com.torteren.call.ui.calllog.CallSeed.names
import com.torteren.call.ui.calllog.CallSeed.pickSheet
import com.torteren.call.ui.calllog.CallSeed.text
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class CallHistoryActivityTest {
    private lateinit var history: CallHistoryActivity
    private lateinit var rv: RecyclerView

    /** Opens the history of Bob from the long-press menu of Recents. */
    @Before
    fun open() {
        CallSeed.grantAll()
        // Reset here because AppSettings keeps the call type between tests.
        AppSettings.setCallType(0)
        PhoneStores.callLog()
        addCall("5550202", Calls.MISSED_TYPE, at(0, 11), "Bob")
        addCall("5550202", Calls.OUTGOING_TYPE, at(1), "Bob", 20)
        // Cy's call uses another number and name, so it must not appear in Bob's history.
        addCall("5550303", Calls.OUTGOING_TYPE, at(1), "Cy")
        val (main, recents) = CallSeed.openRecents { true }
        longPress(recents, "Bob", text(R.string.call_history))
        // The history screen is built from the intent Recents started, so it gets the same extras
        // the app would pass.
        history = Robolectric.buildActivity(CallHistoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        rv = history.findViewById(R.id.rvCallLogs)
        // Waits until the list has loaded rows, so the tests never see an empty list just because
        // loading is unfinished.
        CallSeed.settle { names(rv).isNotEmpty() }
    }

    @Test
    fun listsTheCallsOfOneNameFilteredByType() {
        // One row for each of Bob's two calls; Cy's call is not listed.
        assertEquals(listOf("Bob", "Bob"), names(rv))
        history.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        pickSheet(text(R.string.rejected_calls))
        // Bob has no rejected calls, so the list empties.
        CallSeed.settle { names(rv).isEmpty() }
        assertEquals(text(R.string.rejected_calls), history.supportActionBar!!.title)
        val empty = history.findViewById<TextView>(R.id.tvNoCallHistory)
        assertEquals(View.VISIBLE, empty.visibility)
        // The empty-state text includes the name whose history is shown.
        assertEquals(true, empty.text.contains("Bob"))
    }

    @Test
    fun longPressMenuOpensDetailsAndDeletes() {
        longPress(rv, "Bob", text(R.string.details))
        assertEquals(DetailCallLogActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)

        longPress(rv, "Bob", text(R.string.delete))
        confirm()
        // Waits for the list to reload after the deletion, leaving one Bob row.
        CallSeed.settle { names(rv).size == 1 }
        assertEquals(listOf("Bob"), names(rv))
        // Of the three seeded calls, one of Bob's is gone, and his other call and Cy's remain.
        assertEquals(2, CallSeed.callCount())
    }
}
