/*
 * Tests BaseActivity through a subclass that adds nothing. The theme index stored in AppSettings
 * decides the colours the activity shows when it is created. startActivityForResult with a
 * listener sends the result back to that listener together with the caller's request code.
 */
package com.taldabex.contactsandcall.base

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.getThemeColor
import com.taldabex.contactsandcall.base.prefs.AppSettings
import com.taldabex.contactsandcall.utils.ActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Adds nothing, so the tests see only what BaseActivity does.
 */
class PlainScreen : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun showsTheThemeChosenInSettings() {
        // Set before the activity is built, because the theme is checked on the activity that
        // setup() creates. Index 3 pairs with colorPrimary3 below.
        AppSettings.setThemeIndex(3)
        val activity = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        // Only the dark slate grey theme paints color_white with dark_slate_grey.
        assertEquals(
            ContextCompat.getColor(activity, R.color.dark_slate_grey),
            activity.getThemeColor(R.attr.color_white)
        )
        assertEquals(
            ContextCompat.getColor(activity, R.color.colorPrimary3),
            activity.getThemeColor(R.attr.color_primary)
        )
    }

    @Test
    fun handsAStartedActivitysResultBackWithTheCallersRequestCode() {
        val activity = Robolectric.buildActivity(PlainScreen::class.java).setup().get()
        val received = mutableListOf<Any?>()
        val listener = object : ActivityLauncher.OnActivityResult {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                received.addAll(listOf(requestCode, resultCode, data))
            }
        }
        val request = Intent(Intent.ACTION_PICK)
        // 600 is the caller's own request code, and the listener must get the same value back.
        activity.startActivityForResult(request, 600, listener)

        // Robolectric records the intent started for a result, so the test can answer it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(request.action, started.intent.action)
        val data = Intent().putExtra("answer", 42)
        // Delivers RESULT_OK and data to the activity as if the picker had returned them.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)

        // Intent does not override equals, so this only passes if the listener got the same data
        // instance.
        assertEquals(listOf(600, Activity.RESULT_OK, data), received)
    }
}
