package com.taldabex.contactsandcall.ui.contacts

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lorririx.sheetselection.R as SheetR
import com.taldabex.contactsandcall.R
import com.torteren.call.PhoneStores
import com.torteren.call.database.ContactsDatabase
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.phone.ContactsProviderStandIn

/** Seeding and looking helpers shared by the contacts screens' tests. */
object ContactsTestSeed {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Registers the contacts stand-in with Ann, Bob (two numbers), Cy and Dee, Dee sharing Ann's
     * number; Cy is in a work account. Grants the contacts and phone permissions and empties the
     * favourite/blocked store, which outlives a test.
     */
    fun seed(): ContactsProviderStandIn {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        ContactsDatabase.getInstance(app).clearAllTables()
        return PhoneStores.contacts().apply {
            addContact("Ann", "555 0101")
            addContact("Bob", "555 0202", "555 0203")
            addContact("Cy", "555 0303", accountType = "com.work", accountName = "cy@work")
            addContact("Dee", "555 0101")
        }
    }

    /** Runs the main looper until the check holds, giving IO work a bounded time. */
    fun idleUntil(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** The rows the list shows, laid out. */
    fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(com.taldabex.contactsandcall.R.id.tvName)!!.text.toString() }

    /**
     * Taps [row]'s Call and Message buttons and the row, and long-presses it, right after [list] is
     * refreshed and before its next layout, while the row's position is unknown.
     */
    fun tapBeforeRelayout(list: RecyclerView, row: View) {
        list.adapter!!.notifyDataSetChanged()
        for (id in intArrayOf(R.id.btnCall, R.id.btnMessage, R.id.rlContact)) row.findViewById<View>(id)!!.performClick()
        row.findViewById<View>(R.id.rlContact)!!.performLongClick()
    }

    /** Runs [block] and returns what the app's coroutines let escape to the main thread meanwhile. */
    fun escaped(block: () -> Unit): Throwable? {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        var escaped: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> escaped = e }
        try {
            block()
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        return escaped
    }

    /** Taps row [position] of the latest DialogPlus list. */
    fun clickMenu(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val list = find<ListView>(ShadowDialog.getLatestDialog().window!!.decorView)!!
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps row [position] of the latest SheetSelection. */
    fun clickSheet(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        val list = sheet.findViewById<RecyclerView>(SheetR.id.recyclerViewSelectionItems)!!
        rows(list)[position].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    inline fun <reified T : View> find(root: View?): T? = find(root!!, T::class.java)

    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }
}
