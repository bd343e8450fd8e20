/*
 * Runs as the system's in-call service and drives this app's call screens and notifications. When
 * a call is added it is stored in the shared OngoingCall holder and audio is switched to in-call
 * mode. A ringing call gets a hang-up if its number is blocked, otherwise an incoming
 * notification. A connecting call gets an outgoing notification and activity. onCanAddCallChanged
 * swaps in the ongoing notification as a call progresses, and onCallRemoved clears the shared
 * state, restores audio and may post a missed-call notice. SIM, contact and database lookups run
 * on the IO dispatcher, and UI work is posted back to Main.
 */
package com.torteren.call.service

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.InCallService
import com.torteren.call.IncomingCallActivity
import com.torteren.call.OngoingCall
import com.torteren.call.OutGoingCallActivity
import com.torteren.call.database.ContactDbRepository
import com.torteren.call.extensions.getAvailableSIMCardLabels
import com.torteren.call.extensions.state
import com.torteren.call.utils.AppNotification
import com.torteren.call.utils.CallLogHelper
import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.LockScreenUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InCallServiceImpl : InCallService() {

    /**
     * Collects the state subscription made in each onCallAdded; they are only released together in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Lazy, but cancelNotifications touches all three notifications, so the first cancel builds
     * any that were not yet created.
     */
    private val incomingCallNotification by lazy { IncomingCallNotification(this) }
    private val onGoingCallNotification by lazy { OnGoingCallNotification(this) }
    /**
     * Internal rather than private, so code elsewhere in the module can reach this notification,
     * unlike the other two.
     */
    internal val outGoingCallNotification by lazy { OutGoingCallNotification(this) }

    fun startOnGoingCallNotification(
        number: String,
        name: String,
        isDualSim: Boolean,
        simID: Int
    ) {
        // Clears the incoming and outgoing notifications first, so the ongoing one is the only
        // call notification left.
        cancelNotifications()
        onGoingCallNotification.start(number, name, isDualSim, simID)
    }

    override fun onCallAdded(call: Call) {

        // Other code reads the call and this service through OngoingCall; onCallRemoved sets both
        // back to null.
        OngoingCall.call = call
        OngoingCall.inCallService = this

        // Matching DISCONNECTING as well as DISCONNECTED removes the notifications as soon as the
        // hang-up begins rather than when it finishes.
        OngoingCall.state
            .filter { it == Call.STATE_DISCONNECTED || it == Call.STATE_DISCONNECTING }
            .subscribe { cancelNotifications() }
            .addTo(disposables)

        // Any failure to set the audio mode is swallowed, so the call UI below is still shown.
        try {
            val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioService.mode = AudioManager.MODE_IN_CALL
        } catch (ex: Exception) {
        }

        // Only ringing and connecting calls are handled; a call added in any other state gets no
        // notification or screen here.
        when (call.state()) {
            Call.STATE_RINGING -> {

                // An incoming call
                CoroutineScope(Dispatchers.IO).launch {

                    val simLabels = applicationContext.getAvailableSIMCardLabels()
                    val isDualSimSupported = simLabels.size > 1
                    // simID stays 1 on single-SIM devices or when the account id is null or empty.
                    // Otherwise each label's handle id maps to its id. For example, labels with
                    // ids 1 and 2 and a call on the second label's account give 2. An account not
                    // in the map falls back to 1, and SDKs below Lollipop give 0.
                    var simID = 1
                    if (isDualSimSupported) {
                        val simInfo = HashMap<String, Int>()
                        simLabels.forEach {
                            simInfo[it.handle.id] = it.id
                        }
                        val phoneAccount = call.details?.accountHandle?.id
                        if (!phoneAccount.isNullOrEmpty()) {
                            simID = when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                                    simInfo[phoneAccount] ?: 1
                                }
                                else -> 0
                            }
                        }
                    }

                    //extract the phone number from the call
                    val number = CallHelper.getNumberFromCall(call)
                    val contactDbRepository = ContactDbRepository(application)

                    // A blocked number is hung up on the Main dispatcher, and no activity or
                    // notification is shown for it.
                    if (contactDbRepository.isBlocked(number)) {
                        CoroutineScope(Dispatchers.Main).launch {
                            OngoingCall.hangup()
                        }
                    } else {
                        val name = CallHelper.getNameForNumber(contentResolver, number)
                        CoroutineScope(Dispatchers.Main).launch {
                            // The full-screen activity is only launched over the lock screen; the
                            // notification below is started whether or not the device is locked.
                            if (LockScreenUtil.isKeyguardLocked(applicationContext)) {
                                IncomingCallActivity.start(applicationContext, number, name, isDualSimSupported, simID)
                            }
                            incomingCallNotification.start(number, name, isDualSimSupported, simID)
                        }
                    }
                }
            }

            // CONNECTING is treated as the start of an outgoing call; the SIM lookup repeats the
            // ringing branch.
            Call.STATE_CONNECTING -> {
                // An outgoing call
                CoroutineScope(Dispatchers.IO).launch {

                    val simLabels = applicationContext.getAvailableSIMCardLabels()
                    val isDualSimSupported = simLabels.size > 1
                    var simID = 1
                    if (isDualSimSupported) {
                        val simInfo = HashMap<String, Int>()
                        simLabels.forEach {
                            simInfo[it.handle.id] = it.id
                        }
                        val phoneAccount = call.details?.accountHandle?.id
                        if (!phoneAccount.isNullOrEmpty()) {
                            simID = when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                                    simInfo[phoneAccount] ?: 1
                                }
                                else -> 0
                            }
                        }
                    }
                    val number = CallHelper.getNumberFromCall(call)
                    val name = CallHelper.getNameForNumber(contentResolver, number)
                    CoroutineScope(Dispatchers.Main).launch {
                        outGoingCallNotification.start(number, name)
                        // The outgoing notification is started without the SIM details, which only
                        // the activity receives.
                        OutGoingCallActivity.start(
                            applicationContext,
                            number,
                            name,
                            isDualSimSupported,
                            simID
                        )
                    }

                }
            }
        }

    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
        if (canAddCall) {
            // Acts only on the transitions connecting to dialing and dialing to active, using
            // OngoingCall.lastState as the previous state, so other changes to canAddCall do not
            // restart the notification.
            if (
                (OngoingCall.call?.state() == Call.STATE_DIALING && OngoingCall.lastState == Call.STATE_CONNECTING)
                || (
                        OngoingCall.call?.state() == Call.STATE_ACTIVE && OngoingCall.lastState == Call.STATE_DIALING
                        )
            ) {
                CoroutineScope(Dispatchers.IO).launch {

                    val simLabels = applicationContext.getAvailableSIMCardLabels()
                    val isDualSimSupported = simLabels.size > 1
                    var simID = 1
                    if (isDualSimSupported) {
                        val simInfo = HashMap<String, Int>()
                        simLabels.forEach {
                            simInfo[it.handle.id] = it.id
                        }
                        // Reads the call from OngoingCall rather than a parameter, so both the
                        // account id and the call here may be null.
                        val phoneAccount = OngoingCall.call?.details?.accountHandle?.id
                        if (!phoneAccount.isNullOrEmpty()) {
                            simID = when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                                    simInfo[phoneAccount] ?: 1
                                }
                                else -> 0
                            }
                        }
                    }
                    val number = CallHelper.getNumberFromCall(OngoingCall.call)
                    val name = CallHelper.getNameForNumber(contentResolver, number)
                    // Does the same as startOnGoingCallNotification, but both steps run inside the
                    // IO coroutine.
                    cancelNotifications()
                    onGoingCallNotification.start(number, name, isDualSimSupported, simID)
                }

            }

        }
    }

    override fun onCallRemoved(call: Call) {
        // Clears the shared references first, so code reading OngoingCall no longer sees the
        // removed call.
        OngoingCall.call = null
        OngoingCall.inCallService = null
        cancelNotifications()

        try {
            val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Any failure to reset the audio mode is swallowed, so the cleanup steps below still
            // run.
            audioService.mode = AudioManager.MODE_NORMAL
        } catch (ex: Exception) {
        }

        CallHelper.prepareEndCall(applicationContext)

        // A ringing call that ended unanswered shows the missed-call notification.
        if (call.details?.disconnectCause?.code == DisconnectCause.MISSED) CoroutineScope(Dispatchers.IO).launch {
            // The call log is read on IO through the content resolver, and its result is handed
            // straight to the missed-call notification.
            AppNotification.notifyMissedCall(applicationContext, CallLogHelper.getCallMissed(contentResolver))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelNotifications()
        // Disposing stops every state subscription added by onCallAdded, so none of them fires
        // after the service is destroyed.
        disposables.dispose()
    }

    /**
     * Cancels all three notifications whichever one is showing, which keeps at most one call
     * notification alive after each start.
     */
    private fun cancelNotifications() {
        incomingCallNotification.cancel()
        onGoingCallNotification.cancel()
        outGoingCallNotification.cancel()
    }
}
