/*
 * Drives the incoming and in-call screens end to end under Robolectric. A TelecomCall plays
 * telecom's side: it hands a call to a freshly set-up InCallServiceImpl and records each request
 * the app makes. Meanwhile the tests click the screens' buttons and notification actions and read
 * the notifications back through the shadow NotificationManager. ringing() and dialled() bring a
 * call to each test's starting point, and both wait with idleUntil, which runs the main looper in
 * rounds until a condition holds. The call timer runs on a TestScheduler installed as RxJava's
 * computation scheduler, so seconds pass only when a test advances it.
 */
package com.torteren.call

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.app.Notification
import android.app.NotificationManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.view.View
import androidx.core.app.NotificationCompat
import com.torteren.call.PhoneStores.app
import com.torteren.call.TelecomCall.Companion.idleUntil
import com.torteren.numberkeypad.MaterialNumberView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/** The incoming and the in-call screens, with the notifications that go with them. */
@RunWith(RobolectricTestRunner::class)
class CallScreensTest {
    /**
     * A getter, so each use reads the NotificationManager of the application current at that
     * moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val audio get() = app.getSystemService(AudioManager::class.java)!!
    private lateinit var clock: TestScheduler
    /**
     * Kept from ringing() so a test can drive the incoming screen's lifecycle, not only read its
     * views.
     */
    private lateinit var incomingScreen: ActivityController<IncomingCallActivity>

    @Before
    fun seed() {
        // 5550101 is the number every call in this class uses, so the screens are expected to show
        // the name Ada.
        PhoneStores.contacts().addContact("Ada", "5550101")
        clock = TelecomCall.timerClock()
    }

    @After
    fun endCall() {
        // OngoingCall.call is shared state that outlives a test, and RxJavaPlugins.reset drops the
        // scheduler handlers set by timerClock, so neither reaches the next test.
        OngoingCall.call = null
        RxJavaPlugins.reset()
    }

    /**
     * Text of notification 8653, the one that carries the timer; null while that notification is
     * not posted.
     */
    private fun ongoingText() = notifications.getNotification(8653)?.extras?.getString(NotificationCompat.EXTRA_TEXT)

    /** A ringing call, its notification tapped: the incoming screen showing the caller. */
    private fun ringing(): Pair<TelecomCall, IncomingCallActivity> {
        val telecom = TelecomCall(TelecomCall.service(), "5550101", Call.STATE_RINGING).add()
        idleUntil { notifications.getNotification(7845) != null }
        // The notification's content PendingIntent is unwrapped to its saved Intent, and the
        // activity is built from it as if the user tapped the notification.
        val tap = shadowOf(notifications.getNotification(7845).contentIntent).savedIntent
        incomingScreen = Robolectric.buildActivity(IncomingCallActivity::class.java, tap).setup()
        val screen = incomingScreen.get()
        idleUntil { screen.binding.tvNumber.text.toString() == "Ada" }
        return telecom to screen
    }

    /** A dialled call as the service opens its screen, answered by the other side. */
    private fun dialled(): Pair<TelecomCall, OutGoingCallActivity> {
        val telecom = TelecomCall(TelecomCall.service(), "5550101", Call.STATE_CONNECTING).add()
        var opened: Intent? = null
        // nextStartedActivity pops the queue, so the intent is kept in opened the moment it
        // appears; the next round would see null again.
        idleUntil { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        telecom.moveTo(Call.STATE_DIALING)
        val screen = Robolectric.buildActivity(OutGoingCallActivity::class.java, opened).setup().get()
        // The screen is built while the call is DIALING, and the name must be resolved before the
        // call goes ACTIVE.
        idleUntil { screen.binding.tvNumber.text.toString() == "Ada" }
        telecom.moveTo(Call.STATE_ACTIVE)
        idleUntil { OngoingCall.state.value == Call.STATE_ACTIVE }
        telecom.service.onCanAddCallChanged(true)
        firstTick()
        return telecom to screen
    }

    /** Lets the timer's clock run second by second until its first tick reaches the screen. */
    private fun firstTick() {
        // Each round either finds the ongoing text or advances the clock one second and reports
        // false through let { false }, so at most 100 virtual seconds pass. idleUntil then gives
        // up without failing and leaves the assertions that follow to report it.
        idleUntil { ongoingText() != null || clock.advanceTimeBy(1, TimeUnit.SECONDS).let { false } }
    }

    @Test
    fun answeringOpensTheCallScreenWithTheOngoingNotificationAndItsTimer() {
        val (telecom, incoming) = ringing()
        assertEquals("Mobile", incoming.binding.tvPhoneType.text.toString())
        // The screen turns off and on while the call rings.
        incomingScreen.pause().stop().restart().resume()

        incoming.binding.btnAccept.performClick()
        idleUntil { incoming.isFinishing }

        // The proxy adapter records answerCall, which moves the call to ACTIVE; no other request
        // may reach telecom.
        assertEquals(listOf("answerCall"), telecom.requests)
        // Exactly one activity is started, the call screen, so the second pop must find the queue
        // empty.
        val opened = shadowOf(incoming).nextStartedActivity
        assertEquals(OutGoingCallActivity::class.java.name, opened.component?.className)
        assertNull(shadowOf(incoming).nextStartedActivity)
        assertNull(notifications.getNotification(7845))
        firstTick()
        assertEquals("00:00", ongoingText())
        // Reposted on every tick, the notification sounds on its first post only.
        assertTrue(notifications.getNotification(8653).flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
        assertEquals("Ada", notifications.getNotification(8653).extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun decliningRejectsTheCallAndClosesTheScreen() {
        val (telecom, incoming) = ringing()

        incoming.binding.btnDecline.performClick()
        // 600 ms of looper time lets delayed tasks within it run, including the onCallRemoved that
        // moveTo posts after the REJECTED disconnect.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS)

        assertEquals(listOf("rejectCall"), telecom.requests)
        assertEquals("Call ended", incoming.binding.tvPhoneType.text.toString())
        assertTrue(incoming.isFinishing)
    }

    @Test
    fun callScreenShowsTheCallerAndItsButtonsReachTheCall() {
        val (telecom, screen) = dialled()
        val b = screen.binding
        assertEquals("Mobile", b.tvPhoneType.text.toString())
        // No phone account is passed to this call and none is registered here, so the SIM badge is
        // expected hidden.
        assertEquals(View.GONE, b.frSimID.visibility)

        // Speaker and mute must reach both AudioManager and the service's CallAudioState, yet
        // neither shows up in the recorded requests checked below.
        b.cbSpeaker.performClick()
        b.cbMute.performClick()
        assertTrue(audio.isSpeakerphoneOn)
        assertEquals(CallAudioState.ROUTE_SPEAKER, telecom.service.callAudioState.route)
        assertTrue(audio.isMicrophoneMute)
        assertTrue(telecom.service.callAudioState.isMuted)

        // Holding swaps the label to Resume and hides the timer; unholding moves the call back to
        // ACTIVE and shows the timer again.
        b.cbHold.performClick()
        assertEquals("Resume", b.tvHold.text.toString())
        assertEquals(View.INVISIBLE, b.tvTime.visibility)
        b.cbHold.performClick()
        assertEquals(View.VISIBLE, b.tvTime.visibility)

        b.btnDecline.performClick()
        assertEquals(listOf("holdCall", "unholdCall", "disconnectCall"), telecom.requests)
        assertTrue(screen.isFinishing)
        // moveTo posts onCallRemoved, so the ongoing notification goes only after the looper runs
        // that task; the speaker is expected off afterwards.
        idleUntil { notifications.getNotification(8653) == null }
        assertNull(notifications.getNotification(8653))
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test
    fun inCallKeypadSendsTheDigitsAsTones() {
        val (telecom, screen) = dialled()

        screen.binding.cbKeypad.performClick()
        idleUntil { screen.supportFragmentManager.fragments.any { it is BottomKeypadFragment } }
        val keypad = screen.supportFragmentManager.fragments.filterIsInstance<BottomKeypadFragment>().single()
        // Each key sends playDtmfTone with its Char, which the proxy appends to the name, then
        // stopDtmfTone, which has no Char: 5 then # gives four entries.
        for (key in intArrayOf(com.torteren.numberkeypad.R.id.button_5, com.torteren.numberkeypad.R.id.button_sharp)) {
            keypad.requireView().findViewById<MaterialNumberView>(key)!!.performClick()
        }

        assertEquals(listOf("playDtmfTone 5", "stopDtmfTone", "playDtmfTone #", "stopDtmfTone"), telecom.requests)
    }

    @Test
    fun ongoingNotificationActionsChangeTheCallAndTheScreen() {
        val (telecom, screen) = dialled()
        val actions = notifications.getNotification(8653).actions

        // Action 0 is the speaker toggle and action 1 the mute toggle, as the titles checked below
        // show.
        actions[0].actionIntent.send()
        actions[1].actionIntent.send()
        idleUntil { screen.binding.cbMute.isChecked }
        assertTrue(screen.binding.cbSpeaker.isChecked)
        assertTrue(audio.isSpeakerphoneOn)
        assertTrue(telecom.service.callAudioState.isMuted)
        // The notification is reposted on a tick, so the clock moves one second before the new
        // titles are expected.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idleUntil { notifications.getNotification(8653).actions[1].title == "Unmute" }
        assertEquals("Speaker off", notifications.getNotification(8653).actions[0].title)

        notifications.getNotification(8653).actions[2].actionIntent.send()
        // Each round also advances the clock by 400 ms, so work scheduled on the computation
        // scheduler comes due while the looper waits for the screen to finish.
        idleUntil { clock.advanceTimeBy(400, TimeUnit.MILLISECONDS); screen.isFinishing }
        assertEquals(listOf("disconnectCall"), telecom.requests)
    }

    @Test
    fun timerCountsSecondsThenMinutesThenHours() {
        val (_, screen) = dialled()
        assertEquals("00:00", screen.binding.tvTime.text.toString())

        // 65 s is 1 min 5 s, shown as 01:05; adding 3660 s makes 3725 s, or 1 h 2 min 5 s, which
        // is shown as 01:02:05 once an hour is reached.
        clock.advanceTimeBy(65, TimeUnit.SECONDS)
        idleUntil { screen.binding.tvTime.text.toString() == "01:05" }
        assertEquals("01:05", ongoingText())

        clock.advanceTimeBy(3660, TimeUnit.SECONDS)
        idleUntil { screen.binding.tvTime.text.toString() == "01:02:05" }
        assertEquals("01:02:05", ongoingText())
    }
}
