/*
 * Handles the broadcasts sent by the call notification's buttons, choosing the work by intent
 * action and ignoring any other action.
 */
package com.torteren.call.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.torteren.call.OngoingCall
import com.torteren.call.prefs.CallPrefs
import com.torteren.call.utils.AppNotification
import com.torteren.call.utils.CallHelper
import com.taldabex.contactsandcall.base.event.ActionMuteEvent
import com.taldabex.contactsandcall.base.event.ActionSpeakerEvent
import com.taldabex.contactsandcall.base.extensions.postEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnActionCallNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "action_set_speaker" -> {
                // Toggle: a stored false becomes true, is applied to the call and then saved. The
                // notification's speaker button changes only when it is next rebuilt from
                // CallPrefs.
                val speaker = !CallPrefs.isSpeaker
                CallHelper.setCallSpeaker(context,speaker)
                CallPrefs.isSpeaker = speaker
                postEvent(ActionSpeakerEvent())
            }
            "com.taldabex.call.action.MUTE" -> {
                // Same toggle as speaker, applied to mute and then saved.
                val mute = !CallPrefs.isMute
                CallHelper.setMute(context, mute)
                CallPrefs.isMute = mute
                postEvent(ActionMuteEvent())
            }
            "com.taldabex.call.action.HANGUP" -> {
                // Hangup and dismiss are posted to the main thread in a new scope rather than run
                // inside onReceive.
                CoroutineScope(Dispatchers.Main).launch {
                    OngoingCall.hangup()
                }
            }
            "com.taldabex.call.action.DISMISS" -> {
                CoroutineScope(Dispatchers.Main).launch {
                    AppNotification.cancel(AppNotification.MISSED_CALL_NOTIFY_ID)
                }
            }
        }
    }
}
