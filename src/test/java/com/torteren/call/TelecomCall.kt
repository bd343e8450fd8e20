package com.torteren.call

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import android.telecom.PhoneAccountHandle
import com.android.internal.telecom.IInCallAdapter
import com.torteren.call.service.InCallServiceImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.lang.reflect.Proxy

/**
 * Telecom's side of one call for the tests: a real android.telecom.Call on the in-call service's
 * Phone (the one Robolectric's ShadowInCallService gives it), handed to the service as telecom
 * hands it, and moved on as telecom would when the app answers, rejects, disconnects or holds it.
 * What the app asks of telecom is kept in [requests].
 */
class TelecomCall(
    val service: InCallServiceImpl,
    private val number: String,
    state: Int,
    private val account: PhoneAccountHandle? = null
) {
    val requests = mutableListOf<String>()
    private val adapter = Proxy.newProxyInstance(
        IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)
    ) { _, method, args ->
        requests += listOfNotNull(method.name, args?.getOrNull(1)?.takeIf { it is Char }).joinToString(" ")
        when (method.name) {
            "answerCall", "unholdCall" -> moveTo(Call.STATE_ACTIVE)
            "rejectCall" -> moveTo(Call.STATE_DISCONNECTED, DisconnectCause.REJECTED)
            "disconnectCall" -> moveTo(Call.STATE_DISCONNECTED, DisconnectCause.LOCAL)
            "holdCall" -> moveTo(Call.STATE_HOLDING)
        }
        null
    } as IInCallAdapter

    val call: Call = ReflectionHelpers.callConstructor(
        Call::class.java,
        from(Phone::class.java, ReflectionHelpers.callConstructor(Phone::class.java,
            from(InCallAdapter::class.java, InCallAdapter(adapter)), from(String::class.java, service.packageName), from(Integer.TYPE, 35))),
        from(String::class.java, "call-$number"),
        from(InCallAdapter::class.java, InCallAdapter(adapter)),
        from(Integer.TYPE, state),
        from(String::class.java, service.packageName),
        from(Integer.TYPE, 35)
    )

    init {
        update(state, DisconnectCause.UNKNOWN)
    }

    /** Telecom hands the call to the service. */
    fun add(): TelecomCall = apply { service.onCallAdded(call) }

    /** The call's state changes; a disconnected call is then removed from the service. */
    fun moveTo(state: Int, cause: Int = DisconnectCause.UNKNOWN) {
        update(state, cause)
        if (state == Call.STATE_DISCONNECTED) Handler(Looper.getMainLooper()).post { service.onCallRemoved(call) }
    }

    private fun update(state: Int, cause: Int) {
        val parcel = ParcelableCall.ParcelableCallBuilder()
            .setId("call-$number").setState(state).setHandle(Uri.fromParts("tel", number, null))
            .setAccountHandle(account).setDisconnectCause(DisconnectCause(cause))
            .setCannedSmsResponses(emptyList()).setChildCallIds(emptyList()).setConferenceableCallIds(emptyList())
            .createParcelableCall()
        ReflectionHelpers.callInstanceMethod<Any>(
            call, "internalUpdate", from(ParcelableCall::class.java, parcel), from(Map::class.java, HashMap<String, Call>())
        )
    }

    companion object {
        /** The in-call service as the system binds it. */
        fun service(): InCallServiceImpl = Robolectric.setupService(InCallServiceImpl::class.java)

        /** The call timer's clock: a test scheduler for the seconds, with the ticks' own work run in order. */
        fun timerClock(): TestScheduler = TestScheduler().also { clock ->
            RxJavaPlugins.setComputationSchedulerHandler { clock }
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        }

        /** Runs the main looper until [done] holds, giving the app's IO work a bounded time. */
        fun idleUntil(done: () -> Boolean) {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(20)
            }
        }
    }
}
