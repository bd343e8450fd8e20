/*
 * Robolectric tests that show WeDialog dialogs over a real AppCompatActivity and check what their
 * buttons and callbacks do. After each show or click the tests drain the main looper, because the
 * fragment transaction and the dismissal run as posted work and only happen then.
 */
package com.brilavo.wedialog

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeDialogTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own freshly
     * set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * requireDialog throws until the fragment has created its dialog, so this is only called after
     * idle().
     */
    private fun button(dialog: WeDialog, id: Int) = dialog.requireDialog().findViewById<Button>(id)!!

    @Test
    fun normalDialogButtonsRunTheirCallbacksAndClose() {
        var cancelled = 0
        var confirmed = 0
        val first = WeDialog.normal(activity).setMsg("No SIM").clickCancel { cancelled++ }.show { confirmed++ }
        idle()
        assertEquals("No SIM", first.requireDialog().findViewById<TextView>(R.id.we_tv_text)!!.text.toString())
        button(first, R.id.we_btn_positive).performClick()
        idle()
        // Comparing the counters as one pair shows that the positive button ran only the show
        // callback and left the cancel callback alone.
        assertEquals(1 to 0, confirmed to cancelled)
        assertFalse(first.isAdded)

        // A new dialog is built because the first one was dismissed and is no longer added.
        val second = WeDialog.normal(activity).setMsg("No SIM").clickCancel { cancelled++ }.show { confirmed++ }
        idle()
        button(second, R.id.we_btn_negative).performClick()
        idle()
        assertEquals(1 to 1, confirmed to cancelled)
        assertFalse(second.isAdded)
    }

    @Test
    fun customDialogHandsItsLayoutToTheCallback() {
        var shown: Pair<WeDialog, View>? = null
        val dialog = WeDialog.custom(activity).layout(R.layout.we_dialog_loading).show { df, rootView, _ ->
            shown = df to rootView
        }
        idle()
        assertSame(dialog, shown!!.first)
        // The callback gets the root of the inflated layout, whose id is fl_pop_blank for the
        // loading layout.
        assertEquals(R.id.fl_pop_blank, shown!!.second.id)
        assertTrue(dialog.requireDialog().isShowing)
    }
}
