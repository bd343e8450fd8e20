/*
 * Checks what InCallServiceImpl does when telecom hands it a call. A ringing call posts the
 * incoming notification and opens IncomingCallActivity, while a call from a blocked number is
 * rejected with nothing shown. A dialled call posts the calling notification and opens
 * OutGoingCallActivity with its SIM. A missed call leads to a missed-call notification that its
 * Dismiss action removes. Each test seeds Ada as a contact, drives the call through TelecomCall
 * and waits with idleUntil for what it expects.
 */
package com.torteren.call.service

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.provider.CallLog
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.core.app.NotificationCompat
import com.torteren.call.IncomingCallActivity
import com.torteren.call.OngoingCall
import com.torteren.call.OutGoingCallActivity
import com.torteren.call.PhoneStores
import com.torteren.call.PhoneStores.app
import com.torteren.call.TelecomCall
import com.torteren.call.TelecomCall.Companion.idleUntil
import com.torteren.call.database.ContactDbRepository
import com.torteren.call.model.Contact
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InCallServiceImplTest {
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun seed() {
        PhoneStores.contacts().addContact("Ada", "5550101")
    }

    @After
    fun endCall() {
        // OngoingCall.call is shared state, so clearing it keeps one test's call from reaching the
        // next.
        OngoingCall.call = null
    }

    @Test
    fun ringingCallOnLockedScreenShowsTheNotificationAndTheIncomingScreen() {
        // The keyguard is locked before the call arrives, and the incoming screen is still
        // expected to open.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        TelecomCall(TelecomCall.service(), "5550101", Call.STATE_RINGING).add()

        idleUntil { notifications.getNotification(7845) != null }
        val shown = notifications.getNotification(7845)
        assertEquals("Ada", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Incoming call", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        // The service starts the incoming screen itself and passes the raw number in the number
        // extra, while the notification shows the contact name.
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallActivity::class.java.name, screen.component?.className)
        assertEquals("5550101", screen.getStringExtra("number"))
    }

    @Test
    fun callFromABlockedNumberIsRejectedWithNothingShown() {
        // The blocked row is written through ContactDbRepository before the call is added, so the
        // service's check can find it.
        ContactDbRepository(app).insertContact(Contact("9", "Spam", "5550199", null, "l9").apply { type = 1 })
        val telecom = TelecomCall(TelecomCall.service(), "5550199", Call.STATE_RINGING).add()

        // The rejection is the only request, and neither the incoming notification nor any
        // activity appears.
        idleUntil { "rejectCall" in telecom.requests }
        assertEquals(listOf("rejectCall"), telecom.requests)
        assertNull(notifications.getNotification(7845))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun dialledCallShowsTheCallingNotificationAndTheCallScreenWithItsSim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val telecomManager = app.getSystemService(TelecomManager::class.java)!!
        // Two enabled call-provider accounts are registered, and the call uses the second; the
        // screen is expected to get key_sim_id 2 with the dual-SIM flag set.
        val sims = listOf("sim-a", "sim-b").map { PhoneAccountHandle(ComponentName(app, "Sim"), it) }
        sims.forEachIndexed { i, handle ->
            telecomManager.registerPhoneAccount(PhoneAccount.builder(handle, "SIM ${i + 1}")
                .setAddress(Uri.parse("tel:")).setIsEnabled(true).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build())
        }
        TelecomCall(TelecomCall.service(), "5550101", Call.STATE_CONNECTING, sims[1]).add()

        idleUntil { notifications.getNotification(9563) != null }
        val shown = notifications.getNotification(9563)
        assertEquals("Ada", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Calling…", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(OutGoingCallActivity::class.java.name, screen.component?.className)
        assertEquals("Ada", screen.getStringExtra("name"))
        assertTrue(screen.getBooleanExtra("key_is_dual_sim", false))
        assertEquals(2, screen.getIntExtra("key_sim_id", 0))
    }

    @Test
    fun unansweredCallNotifiesTheMissedCallersAndDismissRemovesIt() {
        PhoneStores.callLog()
        // Two missed calls are seeded: Ada's row, a minute old with a cached name, and 5550177,
        // half a minute old with none.
        val now = System.currentTimeMillis()
        PhoneStores.addCall("5550101", CallLog.Calls.MISSED_TYPE, now - 60_000, name = "Ada")
        PhoneStores.addCall("5550177", CallLog.Calls.MISSED_TYPE, now - 30_000)
        // 5550177 rings first, so the incoming notification exists before the MISSED disconnect
        // replaces it.
        val telecom = TelecomCall(TelecomCall.service(), "5550177", Call.STATE_RINGING).add()
        idleUntil { notifications.getNotification(7845) != null }

        telecom.moveTo(Call.STATE_DISCONNECTED, DisconnectCause.MISSED)

        idleUntil { notifications.getNotification(4865) != null }
        assertNull(notifications.getNotification(7845))
        val missed = notifications.getNotification(4865)
        assertEquals("Missed call", missed.extras.getString(NotificationCompat.EXTRA_TITLE))
        // 5550177, the newer row, is shown by its number and listed before Ada, who is shown by
        // the cached name.
        assertEquals("5550177, Ada", missed.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("com.taldabex.call.action.MISSED_CALL", shadowOf(missed.contentIntent).savedIntent.action)

        // Dismiss is the only action, and sending it must cancel the notification.
        val dismiss = missed.actions.single()
        assertEquals("Dismiss", dismiss.title)
        dismiss.actionIntent.send()
        idleUntil { notifications.getNotification(4865) == null }
        assertNull(notifications.getNotification(4865))
    }
}
