/*
 * Walks the intro pager, which asks for the app's grants one page at a time: the default dialer
 * role, write-settings access and the contacts permission. start.Phone sets which grants the
 * platform reports before the activity starts. settle advances the main looper by one second so
 * that pager moves and delayed launches run. tapPageAction presses the action button of whichever
 * page is current, and texts gathers the text of every shown TextView, so a message can be found
 * without knowing its view.
 */
package com.taldabex.contactsandcall.ui.intro

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.ui.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    /**
     * idleFor runs tasks posted up to one second ahead, not only those due now.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(): IntroActivity = Robolectric.buildActivity(IntroActivity::class.java).setup().get().also { settle() }

    private fun IntroActivity.tapPageAction() {
        val page = findViewById<ViewPager2>(R.id.pager).currentItem
        // ViewPager2 tags each page fragment "f" plus its item id. The lookup relies on that id
        // being the page position.
        supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById<View>(R.id.btnAction).performClick()
        settle()
    }

    private fun IntroActivity.texts(): List<String> = mutableListOf<String>().also { collect(window.decorView, it) }

    private fun collect(view: View, into: MutableList<String>) {
        // isShown needs the view and all its ancestors to be visible, so text in hidden views is
        // left out.
        if (view is TextView && view.isShown) into += view.text.toString()
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    @Test
    fun withEveryGrantHeldGoesStraightToTheMainScreen() {
        // With every grant held, the intro opens the main screen and finishes without any tap.
        Phone.grantAll()
        val intro = start()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun eachPageAsksForItsGrantAndMovesOnWhenGivenAndAllowOpensTheMainScreen() {
        Phone.denyAll()
        val intro = start()
        val pager = intro.findViewById<ViewPager2>(R.id.pager)

        intro.tapPageAction()
        // Page 0 asks for the dialer role through an activity started for a result. Returning
        // RESULT_OK moves the pager to page 1.
        val role = shadowOf(intro).nextStartedActivityForResult.intent
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, role.action)
        shadowOf(intro).receiveResult(role, Activity.RESULT_OK, null)
        settle()
        assertEquals(1, pager.currentItem)

        intro.tapPageAction()
        val writeSettings = shadowOf(intro).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.action)
        // The setting is granted before the result arrives, so the page finds it already allowed.
        Phone.allowWriteSettings(true)
        shadowOf(intro).receiveResult(writeSettings, Activity.RESULT_OK, null)
        settle()
        assertEquals(2, pager.currentItem)

        intro.tapPageAction()
        // The contacts page uses a runtime permission request, not an activity.
        val contacts = shadowOf(intro).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_CONTACTS), contacts.requestedPermissions)
        // Clearing what was started before makes the null check below about the denied result
        // alone.
        shadowOf(intro).clearNextStartedActivities()
        intro.onRequestPermissionsResult(contacts.requestCode, contacts.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(intro).nextStartedActivity)
        Phone.grantAll()
        // The same request code, now answered with a grant after grantAll, opens MainActivity.
        intro.onRequestPermissionsResult(contacts.requestCode, contacts.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun nextOnTheLastPageSaysWhichGrantIsMissingThenOpensTheMainScreen() {
        Phone.denyAll()
        val intro = start()
        val next = intro.findViewById<View>(R.id.btnNext)
        // Three Next taps pass pages 0, 1 and 2 with nothing granted and start nothing. The
        // missing dialer role is the message shown.
        repeat(3) { next.performClick(); settle() }
        assertNull(shadowOf(intro).nextStartedActivity)
        assertTrue(intro.texts().contains(intro.getString(R.string.msg_default_phone_app_)))

        // With the role held, the message moves on to the next missing grant, write settings.
        Phone.holdDialerRole()
        next.performClick()
        settle()
        assertTrue(intro.texts().contains(intro.getString(R.string.msg_write_settings)))

        Phone.grantAll()
        next.performClick()
        // Once nothing is missing, Next opens the main screen straight away, with no settling.
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }
}
