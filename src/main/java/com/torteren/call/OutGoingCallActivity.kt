/*
 * Runs the screen for an outgoing call. It shows who is being called and which SIM is used, offers
 * speaker, mute, keypad and hold controls, and closes itself once the call ends. The companion's
 * start packs the number, name and SIM details into intent extras, which init and setupData read
 * back. Call state comes from OngoingCall.state as Rx streams, subscribed in onStart and cleared
 * in onStop. Timer text and speaker or mute changes come as EventBus events, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.torteren.call

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.telecom.Call
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.CompoundButton

import coil.load

import com.torteren.call.utils.CallHelper
import com.torteren.call.utils.ContactHelper
import com.torteren.call.utils.LockScreenUtil
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.BaseActivity
import com.taldabex.contactsandcall.base.event.ActionMuteEvent
import com.taldabex.contactsandcall.base.event.ActionSpeakerEvent
import com.taldabex.contactsandcall.base.event.UpdateTimeEvent
import com.taldabex.contactsandcall.base.extensions.registerEventBus
import com.taldabex.contactsandcall.base.extensions.unregisterEventBus
import com.taldabex.contactsandcall.databinding.ActivityOutgoingCallBinding

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.torteren.call.prefs.CallPrefs

class OutGoingCallActivity : BaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The extra
         * keys must match the ones read in setupData and init, and name must be non-null because
         * setupData reads it with !!.
         */
        fun start(context: Context, number: String?, name: String, isDualSIM: Boolean, simID: Int) {
            val intent = Intent(context, OutGoingCallActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("number", number)
                .putExtra("name", name)
                .putExtra("key_is_dual_sim", isDualSIM)
                .putExtra("key_sim_id", simID)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityOutgoingCallBinding

    private var audioManager: AudioManager? = null
    /**
     * Stays empty when no number extra was passed; the contact lookup is then skipped and the
     * labels keep their layout values.
     */
    var number = ""
    private var name = ""
    /**
     * onStop only clears this, so it can take new subscriptions when onStart runs again. onDestroy
     * disposes it for good.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOutgoingCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()

        registerEventBus(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on the first DISCONNECTED state only. delay() moves the emission off the main
        // thread, so the UI work is posted back with runOnUiThread. Subscriptions are cleared
        // together in onStop, and this subscribes again on return.
        OngoingCall.state
            .filter { it == Call.STATE_DISCONNECTED }
            .delay(400, TimeUnit.MILLISECONDS)
            .firstElement()
            .subscribe { runOnUiThread { onEndCall() } }
            .addTo(disposables)

        // Shows the calling label once per onStart, 400 ms after the first DIALING state.
        OngoingCall.state
            .filter { it == Call.STATE_DIALING }
            .delay(400, TimeUnit.MILLISECONDS)
            .firstElement()
            .subscribe { runOnUiThread { binding.tvTime.setText(R.string.calling) } }
            .addTo(disposables)
    }

    override fun onStop() {
        super.onStop()
        // Drops both state subscriptions, so no UI update runs while the screen is stopped.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets back to true the keyguard state that init set to false.
        LockScreenUtil.setStandardKeyguardState(true)
        disposables.dispose()
        unregisterEventBus(this)
    }

    private fun init() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        LockScreenUtil.initKeyguardService(this)
        // Stays false for the life of this screen and is restored in onDestroy.
        LockScreenUtil.setStandardKeyguardState(false)

        setupData()

        // Resets the shared flags for each new screen so both boxes start unchecked. The boxes are
        // set before the listeners are attached, so this does not call onCheckedChanged or
        // CallHelper.
        CallPrefs.isSpeaker = false
        CallPrefs.isMute = false

        binding.cbSpeaker.isChecked = CallPrefs.isSpeaker
        binding.cbMute.isChecked = CallPrefs.isMute

        //Action
        binding.btnDecline.setOnClickListener(this)
        binding.cbSpeaker.setOnCheckedChangeListener(this)
        binding.cbMute.setOnCheckedChangeListener(this)
        binding.cbKeypad.setOnCheckedChangeListener(this)
        binding.cbHold.setOnCheckedChangeListener(this)


        val isDualSIM = intent.getBooleanExtra("key_is_dual_sim", false)
        // Defaults to 1 when the extra is missing. Only 2 picks the sim2 icon, so any other value,
        // such as 0 or 3, shows sim1, while tvSimID shows the raw number.
        val simID = intent.getIntExtra("key_sim_id", 1)

        binding.tvSimID.setText(simID.toString())

        binding.ivSimID.setImageResource(
            if (simID == 2) {
                R.drawable.ic_sim2
            } else {
                R.drawable.ic_sim1
            }
        )
        // The SIM badge appears only for dual-SIM calls.
        binding.frSimID.visibility = if (isDualSIM) View.VISIBLE else View.GONE
    }

    private fun setupData() {
        // A missing number reads as empty. The name must be present; !! throws if it is missing.
        number = intent.getStringExtra("number") ?: ""
        name = intent.getStringExtra("name")!!

        // Ignoring case makes no difference against an empty string, so this is a plain non-empty
        // check.
        if (!number.equals("", true)) {
            // Look up the contact off the main thread, then update the UI on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                val contact = ContactHelper.filterContactByNumber(contentResolver, number)
                launch(Dispatchers.Main) {
                    if (contact != null) {
                        // A contact with a name shows the name and the mobile label. A contact
                        // without a name falls back to the number and the unknown label, the same
                        // as no contact at all.
                        if (contact.name.isNotEmpty()) {
                            binding.tvNumber.setText(contact.name)
                            binding.tvPhoneType.setText(R.string.mobile)
                        } else {
                            binding.tvNumber.setText(number)
                            binding.tvPhoneType.setText(R.string.unknown)
                        }

                        // The photo is loaded only when the URI has non-blank text; otherwise the
                        // layout's avatar stays.
                        if (contact.photoUri.isNotBlank()) {
                            binding.ivAvatar.load(contact.photoUri)
                        }
                    } else {
                        binding.tvNumber.setText(number)
                        binding.tvPhoneType.setText(R.string.unknown)
                    }
                }
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTime(event: UpdateTimeEvent) {
        binding.tvTime.setText(event.time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionSpeaker(event: ActionSpeakerEvent) {
        // The listener is taken off while the box is set from CallPrefs. Otherwise
        // onCheckedChanged would call CallHelper.setCallSpeaker again and rewrite the same flag.
        binding.cbSpeaker.setOnCheckedChangeListener(null)
        binding.cbSpeaker.isChecked = CallPrefs.isSpeaker
        binding.cbSpeaker.setOnCheckedChangeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionMute(event: ActionMuteEvent) {
        binding.cbMute.setOnCheckedChangeListener(null)
        binding.cbMute.isChecked = CallPrefs.isMute
        binding.cbMute.setOnCheckedChangeListener(this)
    }

    /**
     * Decline hangs up and closes the screen at once, without waiting for the delayed DISCONNECTED
     * subscription.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btnDecline) {
            runOnUiThread {
                OngoingCall.hangup()
                onEndCall()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val id = buttonView.id
        // Each toggle applies the audio change through CallHelper and records it in CallPrefs,
        // which actionSpeaker and actionMute read back.
        if (id == R.id.cbSpeaker) {
            CallHelper.setCallSpeaker(this, isChecked)
            CallPrefs.isSpeaker = isChecked
        } else if (id == R.id.cbMute) {
            CallHelper.setMute(this, isChecked)
            CallPrefs.isMute = isChecked
        } else if (id == R.id.cbKeypad) {
            // Each check opens a new keypad sheet. When the sheet is cancelled, the box is
            // unchecked with the listener off, so that reset does not run this branch again and
            // open another sheet.
            val bottomKeypadFragment =
                BottomKeypadFragment.newInstance(object : BottomKeypadFragment.OnCancelListener {
                    override fun onCancel() {
                        binding.cbKeypad.setOnCheckedChangeListener(null)
                        binding.cbKeypad.isChecked = false
                        binding.cbKeypad.setOnCheckedChangeListener(this@OutGoingCallActivity)
                    }
                })
            bottomKeypadFragment.show(supportFragmentManager, bottomKeypadFragment.tag)
        } else if (id == R.id.cbHold) {
            // While the call is held, the timer is hidden and tvHold shows the un_hold text for
            // the next tap. The ?. skips the call action when OngoingCall.call is null.
            if (isChecked) {
                OngoingCall.call?.hold()
                binding.tvTime.visibility = View.INVISIBLE
                binding.tvHold.text = getString(R.string.un_hold)
            } else {
                OngoingCall.call?.unhold()
                binding.tvTime.visibility = View.VISIBLE
                binding.tvHold.text = getString(R.string.hold)

            }
        }
    }

    /**
     * Shows the ended label, hides Decline and starts a red blink on the number before finish().
     * One blink is a 70 ms fade-in and a 70 ms fade-out, repeating with no limit until the
     * activity goes away.
     */
    private fun onEndCall() {
        binding.tvTime.text = getString(R.string.ended)
        binding.btnDecline.visibility = View.INVISIBLE
        val blinkAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            this.duration = 70
            this.startOffset = 20
            this.repeatMode = Animation.REVERSE
            this.repeatCount = Animation.INFINITE
        }
        binding.tvNumber.startAnimation(blinkAnimation)
        binding.tvNumber.setTextColor(Color.RED)
        finish()
    }
}
