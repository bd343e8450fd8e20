/*
 * Ticks once per second and publishes the elapsed call time as an UpdateTimeEvent and to the
 * listener. Each tick is formatted on the io scheduler and delivered on the main thread, only
 * while OngoingCall.call is non-null. Both subscription levels share one CompositeDisposable,
 * which onClear empties.
 */
package com.torteren.call.service

import android.annotation.SuppressLint
import com.torteren.call.OngoingCall
import com.taldabex.contactsandcall.base.event.UpdateTimeEvent
import com.taldabex.contactsandcall.base.extensions.postEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class CountTimeTask(
    val number: String,
    val name: String,
    val isDualSIM: Boolean,
    val simID: Int,
    var onGoingCallListener: OnGoingCallListener?
) {
    private val subscriptions by lazy { CompositeDisposable() }

    @SuppressLint("CheckResult")
    fun start() {
        // The first value, 0, arrives after one second, so the first published time is "00:00".
        Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                time(it.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { time: String ->
                        if (OngoingCall.call != null) {
                            UpdateTimeEvent(time).postEvent()
                            onGoingCallListener?.onUpdateNotification(
                                number = number, name = name, time = time, isDualSIM = isDualSIM, simID = simID
                            )
                        }
                    }.addTo(subscriptions)
            }.addTo(subscriptions)
    }

    fun onClear() {
        onGoingCallListener = null
        // clear disposes everything added but leaves the container usable, so start can be called
        // again.
        subscriptions.clear()
    }

    private fun time(elapsedSeconds: Int): Single<String> = Single.fromCallable { timeString(elapsedSeconds) }

    private fun timeString(elapsedSeconds: Int): String {
        // For 3725 seconds: day 0, hour 1, remaining 125, min 2, sec 5, giving "01:02:05"; days
        // are not shown.
        val day = elapsedSeconds / (24 * 3600)
        // compute remaining seconds
        val secondsOfDay = elapsedSeconds - day * (24 * 3600)
        // convert seconds to hours
        val hour = secondsOfDay / 3600
        // again find remaining seconds
        val remaining = secondsOfDay - hour * 3600
        // convert seconds to minutes
        val min = remaining / 60
        // Taking the total mod 60 matches remaining mod 60, because days and hours are whole
        // multiples of 60.
        val secRemaining = elapsedSeconds % 60

        val minStr = String.format(Locale.getDefault(), "%02d", min)
        val hourStr = String.format(Locale.getDefault(), "%02d", hour)
        val secStr = String.format(Locale.getDefault(), "%02d", secRemaining)


        // Hours appear only when nonzero; 65 seconds gives "01:05".
        return if (hour > 0) "$hourStr:$minStr:$secStr"
        else "$minStr:$secStr"

    }

    interface OnGoingCallListener {
        fun onUpdateNotification(number: String, name: String, time: String, isDualSIM: Boolean, simID: Int)
    }

}
