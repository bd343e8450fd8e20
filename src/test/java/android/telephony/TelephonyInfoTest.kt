/*
 * Sets the shadow TelephonyManager's slot count and SIM states, then checks what TelephonyInfo
 * reports for dual SIM and for each slot's readiness.
 */
package android.telephony

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelephonyInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val shadow = shadowOf(context.getSystemService(TelephonyManager::class.java))

    /**
     * Returns (dual SIM, slot 1 ready, slot 2 ready), read after each setup step.
     */
    private fun info() = TelephonyInfo.getInstance(context).run { Triple(isDualSIM(), isSIM1Ready(), isSIM2Ready()) }

    @Test
    fun readinessIsReadPerSlotAndOnlyForSlotsThePhoneHas() {
        shadow.setPhoneCount(2)
        shadow.setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        shadow.setSimState(1, TelephonyManager.SIM_STATE_READY)
        assertEquals(Triple(true, false, true), info())

        shadow.setPhoneCount(1)
        shadow.setSimState(0, TelephonyManager.SIM_STATE_READY)
        // Slot index 1 is still READY from the first setup, yet slot 2 must read false once the
        // phone has a single slot.
        assertEquals(Triple(false, true, false), info())
    }
}
