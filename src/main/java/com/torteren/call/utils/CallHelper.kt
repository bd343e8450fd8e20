/*
 * Places outgoing calls, opens SMS, and controls in-call audio. call first requests phone
 * permissions if they are missing. On Android Q and above it sends a plain call intent. On M
 * through P it returns early if InCallServiceImpl is running; otherwise it reads SIM readiness
 * from TelephonyInfo and dials the remembered slot, asks through a dialog, or uses the one ready
 * SIM. requestCallBySIM puts the slot index into many extras and, where possible, into a telecom
 * phone account handle. The audio helpers set both AudioManager and, when
 * OngoingCall.inCallService is non-null, the in-call service.
 */
package com.torteren.call.utils

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.TelecomManager
import android.telephony.TelephonyInfo
import android.app.ActivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.telephony.SubscriptionManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.brilavo.wedialog.WeDialog
import com.torteren.call.OngoingCall
import com.torteren.call.extensions.isCallPermissionGranted
import com.torteren.call.extensions.toast
import com.torteren.call.prefs.CallPrefs
import com.torteren.call.service.InCallServiceImpl
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.appContext

object CallHelper {
    /**
     * Iterated in requestCallBySIM, where each key receives the same slot index (0 or 1), so
     * adding a key here is enough to send it.
     */
    private val simSlotName = arrayOf(
        "extra_asus_dial_use_dualsim",
        "com.android.phone.extra.slot",
        "slot",
        "simslot",
        "sim_slot",
        "subscription",
        "Subscription",
        "phone",
        "com.android.phone.DialingMode",
        "simSlot",
        "slot_id",
        "simId",
        "simnum",
        "phone_type",
        "slotId",
        "slotIdx"
    )

    /**
     * Unmutes the microphone and routes audio back to the earpiece, so the state set during a call
     * does not carry over.
     */
    fun prepareEndCall(context: Context) {
        setMute(context, false)
        setCallSpeaker(context, false)
    }

    fun call(activity: FragmentActivity, number: String) {
        // Without permission it asks for CALL_PHONE and READ_PHONE_STATE under request code 9967
        // and returns; nothing in this method dials after the grant.
        if (!appContext.isCallPermissionGranted()) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE
                ),
                9967
            )
            return
        }

        // On Android Q and above, SIM selection is skipped and the plain ACTION_CALL intent is
        // sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestCall(activity, number)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M through P, it returns without dialing if InCallServiceImpl is already
            // running.
            if (activity.isMyServiceRunning(InCallServiceImpl::class.java)) return
        }

        val telephonyInfo = TelephonyInfo.getInstance(activity)
        val isSIM1Ready = telephonyInfo.isSIM1Ready()
        val isSIM2Ready = telephonyInfo.isSIM2Ready()

        when {
            telephonyInfo.isDualSIM() -> {
                when {
                    isSIM1Ready && isSIM2Ready -> {
                        // -1 means no slot is remembered; any other value is dialed without
                        // asking.
                        if (CallPrefs.defaultSIMSlot != -1) {
                            requestCallBySIM(
                                activity,
                                number,
                                CallPrefs.defaultSIMSlot
                            )
                        } else {
                            // Dials the chosen slot, and saves it as the default only when the
                            // checkbox was ticked.
                            showDualSIMDialog(activity) { index, isMemorize ->
                                requestCallBySIM(activity, number, index)
                                if (isMemorize) CallPrefs.defaultSIMSlot = index
                            }
                        }
                    }
                    // Only one SIM is ready, so its slot is used directly: 0 for SIM1, 1 for SIM2.
                    isSIM1Ready -> requestCallBySIM(activity, number, 0)
                    isSIM2Ready -> requestCallBySIM(activity, number, 1)
                    else -> {
                        // Neither SIM is ready: shows an error dialog and places no call.
                        WeDialog.normal(activity)
                            .setMsg(activity.getString(R.string.not_registered_network))
                            .clickCancel { }
                            .show { }
                    }
                }
            }
            else -> requestCall(activity, number)
        }
    }

    /**
     * Dials through SIM slot index (0 is SIM1). Any exception, including a missing permission, is
     * swallowed, so a failure is silent.
     */
    fun requestCallBySIM(context: Context, number: String, index: Int) {
        try {
            val uri = String.format("tel:%s", Uri.encode(number))
            val callIntent = Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            callIntent.data = Uri.parse(uri)

            callIntent.putExtra("com.android.phone.force.slot", true)
            callIntent.putExtra("Cdma_Supp", true)

            // Vendor-specific extras used by various dialers to pick the SIM slot
            for (s in simSlotName) callIntent.putExtra(s, index)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                val phoneAccountHandleList = telecomManager.callCapablePhoneAccounts
                // The handle is picked by position in callCapablePhoneAccounts. Example: index 1
                // with only one account skips the handle, leaving only the extras.
                if (phoneAccountHandleList != null && phoneAccountHandleList.size > index)
                    callIntent.putExtra(
                        "android.telecom.extra.PHONE_ACCOUNT_HANDLE",
                        phoneAccountHandleList[index]
                    )
            }
            context.startActivity(callIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * Strips leading and trailing characters up to and including space before encoding. Only
     * ActivityNotFoundException is caught and shown as a toast; other exceptions, such as
     * SecurityException, propagate to the caller.
     */
    fun requestCall(context: Context, number: String) {
        try {
            val number = number.trim { it <= ' ' }
            val uri = "tel:" + Uri.encode(number)
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse(uri)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.toast(R.string.cannot_take_action)
        }
    }

    /**
     * Row rlSim1 maps to index 0 and rlSim2 to index 1; each click reports the checkbox state and
     * closes the dialog.
     */
    private fun showDualSIMDialog(activity: FragmentActivity, clickSIMAction: (Int, Boolean) -> Unit) {
        WeDialog.custom(activity)
            .layout(R.layout.dual_sim_dialog)
            .show { df, rootView, _ ->
                val rlSim1 = rootView.findViewById<View>(R.id.rlSim1)
                val rlSim2 = rootView.findViewById<View>(R.id.rlSim2)
                val cbUseThis = rootView.findViewById<CheckBox>(R.id.cbUseThis)

                rlSim1.setOnClickListener {
                    clickSIMAction(0, cbUseThis.isChecked)
                    df.dismiss()
                }
                rlSim2.setOnClickListener {
                    clickSIMAction(1, cbUseThis.isChecked)
                    df.dismiss()
                }

                val tvCarrierName1 = rootView.findViewById<TextView>(R.id.tvCarrierName1)
                val tvCarrierName2 = rootView.findViewById<TextView>(R.id.tvCarrierName2)

                // Carrier names are filled only on 5.1 and above, with READ_PHONE_STATE granted
                // and at least two active subscriptions; otherwise the layout's own text stays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    && ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val subscriptionManager = activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    val activeSubscriptionInfoList = subscriptionManager.activeSubscriptionInfoList

                    if (activeSubscriptionInfoList != null && activeSubscriptionInfoList.size > 1) {
                        // The labels take the first two entries in the list's own order.
                        tvCarrierName1.text = activeSubscriptionInfoList[0].carrierName.toString()
                        tvCarrierName2.text = activeSubscriptionInfoList[1].carrierName.toString()
                    }
                }
            }
    }

    /**
     * Opens an SMS compose screen for number through an smsto: URI; any failure is swallowed.
     */
    fun message(context: Context, number: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse("smsto:$number")
            }
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Example: a handle "tel:+15551234" gives "+15551234". A null call, details or handle gives
     * "".
     */
    fun getNumberFromCall(call: Call?): String {
        val uri = call?.details?.handle
        val number = uri?.schemeSpecificPart
        return number ?: ""
    }

    /**
     * Sets the AudioManager speaker flag and, if an in-call service is present, routes to the
     * speaker or the earpiece; exceptions are ignored.
     */
    fun setCallSpeaker(context: Context, speaker: Boolean) {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isSpeakerphoneOn = speaker
            val audioRoute = if (speaker) CallAudioState.ROUTE_SPEAKER else CallAudioState.ROUTE_EARPIECE
            val inCallService = OngoingCall.inCallService

            if (inCallService != null) inCallService.setAudioRoute(audioRoute)
        } catch (e: Exception) {
        }
    }

    /**
     * Mutes both through AudioManager and through the in-call service when present; unlike
     * setCallSpeaker, exceptions here are not caught.
     */
    fun setMute(context: Context, isMute: Boolean) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isMicrophoneMute = isMute

        val inCallService = OngoingCall.inCallService
        if (inCallService != null) inCallService.setMuted(isMute)
    }

    /**
     * Looks up the number with PhoneLookup and takes the first row's display name; returns "" on
     * no match, a null cursor, or an exception.
     */
    fun getNameForNumber(resolver: ContentResolver, number: String?): String {
        var name = ""
        try {
            val cursor = resolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                null,
                null,
                null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                cursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return name
    }

    /**
     * getRunningServices is deprecated; since Android O it returns only the caller's own services,
     * which still covers this app's service. Matching is by class name.
     */
    @Suppress("DEPRECATION")
    private fun Context.isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Integer.MAX_VALUE)
            .any { it.service.className == serviceClass.name }
    }
}
