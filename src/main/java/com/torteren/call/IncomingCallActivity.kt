/*
 * Runs the incoming-call screen: it reads the caller's number, name and SIM details from the
 * launching intent, looks up a matching contact off the main thread, and animates the accept and
 * decline buttons. While started, it watches OngoingCall.state. The first active state hands off
 * to OutGoingCallActivity and the ongoing-call notification, and the first disconnected state
 * shows the ended label and closes. Tapping accept only asks OngoingCall to answer; the screen
 * waits for the state stream to report the call active before it moves on.
 */
package com.torteren.call

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.telecom.Call
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import coil.load
import com.torteren.call.extensions.state
import com.torteren.call.utils.ContactHelper
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.databinding.ActivityIncomingCallBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IncomingCallActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Uses a new task so the screen can be started from a non-activity context such as a
         * service. The extra keys must match the ones read in setupData and onCallAnswer.
         */
        fun start(context: Context, number: String?, name: String, isDualSIM: Boolean, simID: Int) {
            val i = Intent(context, IncomingCallActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("number", number)
                .putExtra("name", name)
                .putExtra("key_is_dual_sim", isDualSIM)
                .putExtra("key_sim_id", simID)
            context.startActivity(i)
        }
    }

    lateinit var binding: ActivityIncomingCallBinding
    /**
     * Stays empty until setupData runs in onCreate.
     */
    var phoneNumber = ""
    private var phoneName = ""
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIncomingCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListener()
        setupData()
    }

    override fun onStart() {
        super.onStart()

        // Each disconnected emission is held back 800 ms and only the first is taken. The delay
        // runs off the main thread by default, so the view work is posted back with runOnUiThread.
        OngoingCall.state
            .filter { it == Call.STATE_DISCONNECTED }
            .delay(800, TimeUnit.MILLISECONDS)
            .firstElement()
            .subscribe {
                runOnUiThread {
                    binding.tvPhoneType.setText(R.string.ended)
                    finish()
                }
            }
            .addTo(disposables)

        // firstElement makes onCallAnswer run at most once per onStart, even if the call reports
        // active again.
        OngoingCall.state
            .filter { it == Call.STATE_ACTIVE }
            .firstElement()
            .subscribe {
                runOnUiThread {
                    onCallAnswer()
                }
            }
            .addTo(disposables)
    }

    override fun onStop() {
        super.onStop()
        // onStart subscribes again, so a screen turned off and on keeps one subscription of each.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // Checked on every resume. While the device is locked, the window shows over the lock
        // screen and turns the screen on; once unlocked, these flags are removed again.
        if (km.inKeyguardRestrictedInputMode()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnAccept -> {
                // Accept does nothing once the call is disconnecting or disconnected.
                if (OngoingCall.call?.state() == Call.STATE_DISCONNECTED || OngoingCall.call?.state() == Call.STATE_DISCONNECTING)
                    return

                OngoingCall.answer()
            }
            R.id.btnDecline -> {
                // Decline plays the ended effect straight away without waiting for the state
                // stream. The disconnect subscription from onStart may also reach finish later.
                OngoingCall.hangup()
                onEndCall()
            }
        }
    }

    private fun setupListener() {
        binding.btnAccept.setOnClickListener(this)
        binding.btnAccept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_call))
        binding.btnDecline.setOnClickListener(this)
        binding.btnDecline.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_deceline))
    }

    private fun setupData() {
        // A private or hidden caller comes with no number, shown as an empty one. The name must be
        // present and non-null; a missing or null value throws here.
        phoneNumber = intent.getStringExtra("number") ?: ""
        phoneName = intent.getStringExtra("name")!!

        // The contact lookup runs on the IO dispatcher, and its result is posted to Main because
        // views may only be touched there.
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            val contact = ContactHelper.filterContactByNumber(contentResolver, phoneNumber)
            launch(Dispatchers.Main) {
                // A contact with an empty name is shown like no contact at all: the raw number
                // with the unknown label. A photo is loaded only when photoUri is non-empty;
                // otherwise the layout's own avatar stays.
                if(contact != null) {
                    if(contact.name.isNotEmpty()) {
                        binding.tvNumber.text = contact.name
                        binding.tvPhoneType.setText(R.string.mobile)
                    } else {
                        binding.tvNumber.text = phoneNumber
                        binding.tvPhoneType.setText(R.string.unknown)
                    }

                    if(contact.photoUri.isNotEmpty()) {
                        binding.ivAvatar.load(contact.photoUri)
                    }
                } else {
                    binding.tvNumber.text = phoneNumber
                    binding.tvPhoneType.setText(R.string.unknown)
                }
            }
        }

        val isDualSIM = intent.getBooleanExtra("key_is_dual_sim", false)
        // The SIM id defaults to 1. Only the value 2 picks the second icon, so simID 3 shows the
        // text "3" next to the sim1 icon. The whole SIM block is hidden unless the call is dual
        // SIM.
        val simID = intent.getIntExtra("key_sim_id", 1)
        binding.tvSimID.text = "$simID"
        binding.ivSimID.setImageResource(if (simID == 2) R.drawable.ic_sim2 else R.drawable.ic_sim1)
        binding.frSimID.visibility = if (isDualSIM) View.VISIBLE else View.GONE
    }

    private fun onCallAnswer() {
        // Reads the same extras again so the next screen and the notification get the values this
        // screen was started with.
        val isDualSIM = intent.getBooleanExtra("key_is_dual_sim", false)
        val simID = intent.getIntExtra("key_sim_id", 1)
        // The next screen is started before this one finishes. The notification is skipped when
        // inCallService is null.
        OutGoingCallActivity.start(this, phoneNumber, phoneName, isDualSIM, simID)
        OngoingCall.inCallService?.startOnGoingCallNotification(phoneNumber, phoneName, isDualSIM, simID)
        finish()
    }

    private fun onEndCall() {
        // Blinks the number in red by fading it from transparent to opaque over 70 ms, reversing
        // without end. finish after the 500 ms delay ends the blink along with the screen.
        CoroutineScope(Dispatchers.Main).launch {
            binding.tvPhoneType.text = getString(R.string.ended)
            val anim: Animation = AlphaAnimation(0.0f, 1.0f)
            anim.duration = 70
            anim.startOffset = 20
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            binding.tvNumber.startAnimation(anim)
            binding.tvNumber.setTextColor(Color.RED)
            delay(500)
            finish()
        }
    }
}
