/*
 * Checks that tapping MaterialNumberpad keys hands each key's code to the listener in tap order:
 * digits give their own value, star 10 and sharp 11.
 */
package com.torteren.numberkeypad

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialNumberpadTest {
    @Test
    fun keyTapsReachTheListenerWithTheirCodes() {
        val pad = MaterialNumberpad(ApplicationProvider.getApplicationContext())
        val codes = mutableListOf<Int>()
        pad.setOnNumpadClickListener(object : MaterialNumberpad.OnNumpadClickListener {
            override fun onNumpadClick(action: Int) {
                codes += action
            }
        })
        // Each id is looked up as MaterialNumberView, so the cast fails if a button's view is of
        // another type.
        for (id in intArrayOf(R.id.button_0, R.id.button_7, R.id.button_star, R.id.button_sharp)) {
            pad.findViewById<MaterialNumberView>(id)!!.performClick()
        }
        assertEquals(listOf(0, 7, 10, 11), codes)
    }
}
