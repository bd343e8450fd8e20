/*
 * Keeps an ongoing-call notification up to date with the call time and three buttons: speaker,
 * mute and hang up. start stores a CountTimeTask that gets this object as its listener. Each
 * onUpdateNotification rebuilds the whole notification from the number, name, time text and
 * current CallPrefs flags, then reposts it under ONGOING_NOTIFY_ID, replacing the previous one.
 * The buttons send broadcasts to OnActionCallNotificationReceiver, which flips the same CallPrefs
 * flags that the next rebuild reads. cancel clears the task and removes the notification.
 */
package com.torteren.call.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.torteren.call.OutGoingCallActivity
import com.torteren.call.extensions.isPre21
import com.torteren.call.extensions.notificationManager
import com.torteren.call.prefs.CallPrefs
import com.torteren.call.utils.AppNotification
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.getThemeColor

class OnGoingCallNotification(private val context: Context) : CountTimeTask.OnGoingCallListener {

    /**
     * Task for the current call; null before start and after cancel.
     */
    private var mTask: CountTimeTask? = null
    /**
     * Shared by every repost and by cancel, so one ongoing notification is replaced in place.
     */
    private val ONGOING_NOTIFY_ID = 8653

    /**
     * Distinct request codes keep the three broadcast PendingIntents apart from one another.
     */
    private val REQUEST_CODE_SPEAKER = 101
    private val REQUEST_CODE_MUTE = 102
    private val REQUEST_CODE_HANG_UP = 103
    private val notificationManager = context.notificationManager

    /**
     * Each update builds a fresh notification carrying the latest time and button states.
     */
    override fun onUpdateNotification(number: String, name: String, time: String,isDualSIM: Boolean, simID: Int) {
        val notification = buildOnGoingCallNotification(number, name, time, isDualSIM, simID)
        notificationManager.notify(ONGOING_NOTIFY_ID, notification.build())
    }

    fun start(number: String, name: String,isDualSIM: Boolean, simID: Int) {
        AppNotification.createNotificationChannel()
        mTask =
            CountTimeTask(
                number,
                name,isDualSIM, simID,
                this
            )
        mTask?.start()
        // Resets both shared flags so each call begins with speaker and mute off; the receiver
        // toggles from these values.
        CallPrefs.isSpeaker = false
        CallPrefs.isMute = false
    }

    fun cancel() {
        // With no started task, the ?. call skips onClear, and cancelling an id that isn't shown
        // does nothing.
        mTask?.onClear()
        mTask = null
        notificationManager.cancel(ONGOING_NOTIFY_ID)
    }

    private fun buildOnGoingCallNotification(
        number: String,
        name: String,
        time: String,
        isDualSIM: Boolean,
        simID: Int
    ): NotificationCompat.Builder {
        // Read once per rebuild to pick each button's icon and label: with isMute true, the mute
        // button reads unmute and shows the muted icon.
        val mute = CallPrefs.isMute
        val speaker = CallPrefs.isSpeaker

        val intentSpeaker = Intent("action_set_speaker")
        intentSpeaker.setClass(context, OnActionCallNotificationReceiver::class.java)
        // Without an update or cancel flag, a rebuild gets back the existing matching
        // PendingIntent for speaker and mute.
        val speakerPI = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_SPEAKER, intentSpeaker, PendingIntent.FLAG_IMMUTABLE
        )

        val intentMute = Intent("com.taldabex.call.action.MUTE")
        intentMute.setClass(context, OnActionCallNotificationReceiver::class.java)
        val mutePI = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_MUTE, intentMute, PendingIntent.FLAG_IMMUTABLE
        )

        val intentHangup = Intent("com.taldabex.call.action.HANGUP")
        intentHangup.setClass(context, OnActionCallNotificationReceiver::class.java)
        // FLAG_CANCEL_CURRENT drops the previous hangup PendingIntent on each rebuild, so only the
        // newest one fires.
        val hangupPI = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_HANG_UP,
            intentHangup,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val speakerIcon = if (speaker) iconSpeakerSet() else iconSpeaker()
        val speakerTitle = context.getString(
            if (speaker) R.string.off_speaker else R.string.on_speaker
        )

        val muteIcon = if (mute) iconMuted() else iconMute()
        val muteTitle = context.getString(
            if (mute) R.string.unmute else R.string.mute
        )

        val cancelIcon = iconCancel()
        val cancelTitle = context.getString(R.string.hangup)

        // Adds the three actions in the order speaker, mute, hang up; the index writes below
        // depend on that order.
        val builder = buildOngoingNotifyBuilder(
            number, name, time,
            NotificationCompat.PRIORITY_DEFAULT,
            speakerIcon, speakerTitle, speakerPI,
            muteIcon, muteTitle, mutePI,
            cancelIcon, cancelTitle, hangupPI,
            isDualSIM, simID
        )

        builder.setContentTitle(name.ifEmpty { number })
        builder.setContentText(time)

        // These actions replace the three that buildNotifyBuilder added and always use the
        // drawables without the pre21 suffix.
        val speakerAction = NotificationCompat.Action(
            if (speaker) R.drawable.ic_speaker_set_notification else R.drawable.ic_speaker_notification,
            context.getString(if (speaker) R.string.off_speaker else R.string.on_speaker),
            speakerPI
        )
        val muteAction = NotificationCompat.Action(
            if (mute) R.drawable.ic_muted_notification else R.drawable.ic_mute_notification,
            context.getString(if (mute) R.string.unmute else R.string.mute),
            mutePI
        )
        val actionCancel = NotificationCompat.Action(
            R.drawable.ic_cancel_24dp,
            context.getString(R.string.hangup),
            hangupPI
        )
        // Indexes 0 to 2 follow the addAction order in buildNotifyBuilder; if fewer actions were
        // added there, these writes would fail.
        builder.mActions[0] = speakerAction
        builder.mActions[1] = muteAction
        builder.mActions[2] = actionCancel
        return builder
    }

    private fun buildOngoingNotifyBuilder(
        number: String,
        name: String,
        time: String,
        priorityLevel: Int,
        icon1: Int, title1: String,
        pIntent1: PendingIntent,
        icon2: Int, title2: String,
        pIntent2: PendingIntent,
        icon3: Int, title3: String,
        pIntent3: PendingIntent,
        isDualSIM: Boolean,
        simID: Int
    ): NotificationCompat.Builder {
        // Tapping the notification opens OutGoingCallActivity with the call's extras; NEW_TASK
        // lets it start from a non-activity context.
        val intent = Intent(context, OutGoingCallActivity::class.java)
        intent.putExtra("name", name)
        intent.putExtra("number", number)
        intent.putExtra("key_is_dual_sim", isDualSIM)
        intent.putExtra("key_sim_id", simID)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one content PendingIntent whose extras are
        // refreshed on each rebuild; FLAG_IMMUTABLE is added from Android S.
        val pi = PendingIntent.getActivity(
            context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val text = if (name.isEmpty()) number else name
        // decodeResource returns null when the resource can't be decoded as a bitmap;
        // buildNotifyBuilder then skips the large icon.
        val imageIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_user_primary)
        return buildNotifyBuilder(
            text, time, true, imageIcon, R.drawable.icon_call,
            priorityLevel, pi, false, icon1, title1, pIntent1, icon2, title2,
            pIntent2, icon3, title3, pIntent3
        )

    }

    private fun buildNotifyBuilder(
        title: String,
        msg: String,
        isOngoing: Boolean,
        largeIcon: Bitmap?,
        smallIcon: Int,
        priorityLevel: Int,
        pIntent: PendingIntent,
        autoCancel: Boolean,
        icon1: Int,
        title1: String,
        pIntent1: PendingIntent,
        icon2: Int,
        title2: String,
        pIntent2: PendingIntent,
        icon3: Int,
        title3: String,
        pIntent3: PendingIntent
    ): NotificationCompat.Builder {
        // Posts to the CHANNEL_ID_DEFAULT channel, not the incoming-call channel.
        val notificationBuilder = NotificationCompat.Builder(
            context,
            "CHANNEL_ID_DEFAULT"
        )

        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        // Each tick reposts under the same id, so the sound plays on the first post only.
        notificationBuilder.setOnlyAlertOnce(true)
        notificationBuilder.setVibrate(longArrayOf(0L))

        notificationBuilder.setTicker(msg)
        notificationBuilder.setUsesChronometer(false)
        notificationBuilder.setOngoing(isOngoing)
        notificationBuilder.setContentText(msg)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setPriority(priorityLevel)

        // Ongoing and never auto-cancelled, so the notification stays until cancel removes it.
        notificationBuilder.setAutoCancel(autoCancel).setSmallIcon(smallIcon)
        notificationBuilder.setContentIntent(pIntent)
        notificationBuilder.addAction(icon1, title1, pIntent1)
        notificationBuilder.addAction(icon2, title2, pIntent2)
        notificationBuilder.addAction(icon3, title3, pIntent3)
        notificationBuilder.color = context.getThemeColor(R.attr.color_primary)
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon)
        }
        return notificationBuilder
    }

    /**
     * Each icon helper returns the _pre21 drawable when isPre21() is true and the regular drawable
     * otherwise.
     */
    private fun iconSpeakerSet() = if (isPre21()) {
        R.drawable.ic_speaker_set_notification_pre21
    } else
        R.drawable.ic_speaker_set_notification

    private fun iconSpeaker() = if (isPre21()) {
        R.drawable.ic_speaker_notification_pre21
    } else
        R.drawable.ic_speaker_notification

    private fun iconMuted() = if (isPre21()) {
        R.drawable.ic_muted_notification_pre21
    } else
        R.drawable.ic_muted_notification

    private fun iconMute() = if (isPre21()) {
        R.drawable.ic_mute_notification_pre21
    } else
        R.drawable.ic_mute_notification

    private fun iconCancel() = if (isPre21()) {
        R.drawable.ic_cancel_pre21
    } else
        R.drawable.ic_cancel_24dp

}
