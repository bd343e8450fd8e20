/*
 * Holds the single active telecom call and republishes its state changes through an Rx subject, so
 * a new subscriber gets the latest state at once. Assigning call moves the state callback over to
 * the new call.
 */
package com.torteren.call

import android.telecom.Call
import android.telecom.VideoProfile
import com.torteren.call.extensions.state
import com.torteren.call.service.InCallServiceImpl
import io.reactivex.subjects.BehaviorSubject

object OngoingCall {
    val state: BehaviorSubject<Int> = BehaviorSubject.create()
    private val callback: Call.Callback = object : Call.Callback(){
        override fun onStateChanged(call: Call, newState: Int) {
            // Saves the previous value before the new one is published, so lastState always trails
            // state by one change.
            state.value?.let { lastState = it }
            state.onNext(newState)
        }
    }

    var call: Call? = null
        set (value) {
            // Unregistering first keeps a replaced call from pushing states. Assigning null only
            // unregisters and leaves the subject's last value in place.
            field?.unregisterCallback(callback)

            value?.let {
                it.registerCallback(callback)
                state.onNext(it.state())
            }
            field = value
        }

    var inCallService: InCallServiceImpl? = null

    var lastState : Int = 0

    fun answer(){
        call?.let {
            it.answer(VideoProfile.STATE_AUDIO_ONLY)
        }
    }

    fun hangup(){
        val call = call ?: return
        when(call.state()){
            // A ringing call is rejected without a text message rather than disconnected.
            Call.STATE_RINGING -> call.reject(false, null)
            else -> call.disconnect()
        }

    }

}
