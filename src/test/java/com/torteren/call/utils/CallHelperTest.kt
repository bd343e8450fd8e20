/*
 * Checks how the call helper places calls from a bare fragment activity. Without CALL_PHONE and
 * READ_PHONE_STATE it requests both under code 9967 and starts nothing; with them it starts
 * ACTION_CALL for the number as typed. The second test forces SDK_INT to P and registers two ready
 * SIM accounts. It then checks that choosing SIM 2 in the SIM dialog, with the keep box ticked,
 * dials slot 1 with that account, saves the slot in CallPrefs and dials it directly next time.
 */
package com.torteren.call.utils

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import com.taldabex.contactsandcall.R
import com.torteren.call.PhoneStores.app
import com.torteren.call.prefs.CallPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CallHelperTest {
    private val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)

    @Test
    fun placingACallAsksForThePermissionsFirstThenDials() {
        CallHelper.call(screen, "555 0101")
        val asked = shadowOf(screen).lastRequestedPermission
        // The helper asks under request code 9967 for exactly these two permissions, in this
        // order.
        assertEquals(9967, asked.requestCode)
        assertEquals(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions.toList())
        // nextStartedActivity may be null here, hence the safe call; either way no ACTION_CALL was
        // started.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(screen).nextStartedActivity?.action)

        grant()
        CallHelper.call(screen, "555 0101")
        val placed = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, placed.action)
        // The number goes into the tel data unchanged, its space kept.
        assertEquals("555 0101", placed.data?.schemeSpecificPart)
    }

    /** Before Android Q the app picks the SIM itself; the phone here has two ready SIMs. */
    @Test
    fun dualSimPhoneWithoutADefaultOffersTheSimDialogAndKeepsTheChoice() {
        grant()
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setPhoneCount(2)
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        telephony.setSimState(1, TelephonyManager.SIM_STATE_READY)
        // Each handle is registered below as an enabled call-provider account, so two callable
        // accounts are listed; the ids only tell them apart in the assertion on sims[1].
        val sims = listOf("sim-a", "sim-b").map { PhoneAccountHandle(ComponentName(app, "Sim"), it) }
        sims.forEach {
            app.getSystemService(TelecomManager::class.java)!!.registerPhoneAccount(PhoneAccount.builder(it, it.id)
                .setAddress(Uri.parse("tel:")).setIsEnabled(true).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build())
        }
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static field, so the finally block puts it back for the tests that run
        // after this one.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            CallHelper.call(screen, "5550101")
            // The SIM dialog is a fragment found by tag, and idling the main looper lets its
            // transaction commit before the lookup.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(screen).nextStartedActivity)
            val dialog = screen.supportFragmentManager.findFragmentByTag("WeDialog")!!.requireView()
            // Ticking cbUseThis before the tap is what makes the choice stick for the second call.
            dialog.findViewById<CheckBox>(R.id.cbUseThis)!!.isChecked = true
            dialog.findViewById<View>(R.id.rlSim2)!!.performClick()

            val placed = shadowOf(screen).nextStartedActivity
            // rlSim2 is slot index 1, and its handle sims[1] travels in the telecom account extra.
            assertEquals(1, placed.getIntExtra("simSlot", -1))
            assertEquals(sims[1], placed.getParcelableExtra<PhoneAccountHandle>("android.telecom.extra.PHONE_ACCOUNT_HANDLE"))
            assertEquals(1, CallPrefs.defaultSIMSlot)

            // The kept SIM is dialled at once the next time.
            CallHelper.call(screen, "5550102")
            // No dialog step is taken here, so the intent is already started when the call
            // returns.
            assertEquals(1, shadowOf(screen).nextStartedActivity.getIntExtra("simSlot", -1))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
