package com.torteren.call.ui.calllog

import android.Manifest
import android.app.Application
import android.app.role.RoleManager
import android.provider.CallLog
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torteren.call.PhoneStores
import com.orhanobut.dialogplus.adapter.SimpleMenuItem
import com.roughike.bottombar.BottomBar
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.ui.calllog.view.CallLogFragment
import com.taldabex.contactsandcall.ui.main.MainActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * Drives the screens of recents, detail, history and keypad as a user would, on calls and contacts
 * seeded through [com.torteren.call.PhoneStores].
 */
object CallSeed {
    val app: Application get() = PhoneStores.app

    fun grantAll() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE
    )

    /** The time of [hour]:[minute] on the day [daysAgo] days before today. */
    fun at(daysAgo: Int, hour: Int = 12, minute: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
    }.timeInMillis

    fun callCount(): Int = app.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null)!!.use { it.count }

    /** Makes the app the phone's default dialer, as the user would when asked. */
    fun makeDefaultDialer() = shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_DIALER)

    /** Starts the main screen, lets its start-up work run until [ready], then picks [tab] on the bottom bar. */
    fun startMain(tab: Int, ready: () -> Boolean = { true }): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(ready)
        activity.findViewById<BottomBar>(R.id.bottomBar).selectTabAtPosition(tab)
        settle()
        return activity
    }

    /** Seeds Ada's contact and her two calls of today (named from it), Bob's missed call and Cy's of yesterday. */
    fun seedRecents() {
        grantAll()
        AppSettings.setCallType(0)
        AppSettings.contactsNumbersMap = hashMapOf()
        PhoneStores.contacts().addContact("Ada Lovelace", "555-0101")
        PhoneStores.callLog()
        PhoneStores.addCall("5550101", CallLog.Calls.INCOMING_TYPE, at(0, 9), duration = 65)
        PhoneStores.addCall("5550101", CallLog.Calls.INCOMING_TYPE, at(0, 10), duration = 30)
        PhoneStores.addCall("5550202", CallLog.Calls.MISSED_TYPE, at(0, 11), "Bob")
        PhoneStores.addCall("5550303", CallLog.Calls.OUTGOING_TYPE, at(1), "Cy")
    }

    /** Opens Recents on the main screen, the app being the default dialer, once the contacts' number map is [ready]. */
    fun openRecents(ready: () -> Boolean = { AppSettings.contactsNumbersMap.isNotEmpty() }): Pair<MainActivity, RecyclerView> {
        makeDefaultDialer()
        val main = startMain(1, ready)
        val rv = main.page<CallLogFragment>().requireView().findViewById<RecyclerView>(R.id.rvCallLogs)
        settle { names(rv).isNotEmpty() }
        return main to rv
    }

    /** Long-presses the row showing [name] and picks [label] in its menu. */
    fun longPress(rv: RecyclerView, name: String, label: String) {
        item(rv, name).performLongClick()
        settle()
        pickMenu(label)
    }

    /** Runs the main looper, letting the app's IO work finish, until [done] holds or a bounded time passes. */
    fun settle(done: () -> Boolean = { false }) {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    inline fun <reified T : Fragment> FragmentActivity.page(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** Lays the list out as on a phone's screen, so that its rows exist as views. */
    fun layout(rv: View) {
        (rv as? RecyclerView)?.itemAnimator = null
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
    }

    /** The names that the list's rows show, ad rows left out. */
    fun names(rv: RecyclerView): List<String> {
        layout(rv)
        return rv.children.mapNotNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() }.toList()
    }

    /** The view of the row showing [name] that takes its taps. */
    fun item(rv: RecyclerView, name: String): View {
        layout(rv)
        val row = rv.children.first { it.findViewById<TextView>(R.id.tvName)?.text == name }
        return row.allViews.first { it.isLongClickable }
    }

    /** Picks [label] in the open long-press menu. */
    fun pickMenu(label: String) {
        val list = ShadowDialog.getLatestDialog().window!!.decorView.allViews.filterIsInstance<ListView>().first()
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as SimpleMenuItem).title == label }
        layout(list)
        shadowOf(list).performItemClick(position)
        settle()
    }

    /** Picks [label] in the open selection sheet. */
    fun pickSheet(label: String) {
        val rv = ShadowDialog.getLatestDialog().window!!.decorView.allViews.filterIsInstance<RecyclerView>().first()
        layout(rv)
        rv.allViews.filterIsInstance<TextView>().first { it.text == label }.performClick()
        settle()
    }

    /** Confirms the open warning dialog. */
    fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        settle()
    }

    fun text(id: Int): String = app.getString(id)
}
