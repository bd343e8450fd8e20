/*
 * Shows and removes a high-priority incoming-call notification. Tapping it opens
 * IncomingCallActivity with the caller's name, number and SIM details. start must run first: on
 * Android O and later it creates the silent HIGH_CHANNEL_ID_DEFAULT channel if it is missing.
 * createIncomingNotification then builds the PendingIntent and texts and hands them to
 * buildNotifyBuilder. start and cancel share INCOMING_NOTIFY_ID, so a second start replaces the
 * shown notification and cancel removes it.
 */
package com.torteren.call.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.torteren.call.IncomingCallActivity
import com.torteren.call.extensions.notificationManager
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.getThemeColor

class IncomingCallNotification(private val context: Context) {

    private val HIGH_CHANNEL_ID_DEFAULT = "HIGH_CHANNEL_ID_DEFAULT"
    private val HIGH_CHANNEL_DESCRIPTION_DEFAULT = "Incoming Call"
    /**
     * Fixed id for both notify and cancel, so at most one incoming-call notification is shown at a
     * time.
     */
    private val INCOMING_NOTIFY_ID = 7845

    private val notificationManager = context.notificationManager

    fun start(number: String, name: String, isDualSIM: Boolean, simID: Int) {
        // The channel is created only when absent, because once a channel exists the app can't
        // change its importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(
                HIGH_CHANNEL_ID_DEFAULT
            ) == null
        ) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(
                HIGH_CHANNEL_ID_DEFAULT,
                HIGH_CHANNEL_DESCRIPTION_DEFAULT, importance
            )
            // A null sound leaves the channel silent, so on O and later the DEFAULT_SOUND set on
            // the builder does not make it ring.
            notificationChannel.setSound(null, null)
            notificationChannel.lightColor = Color.GREEN
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notification = createIncomingNotification(number, name, isDualSIM, simID)
        notificationManager.notify(INCOMING_NOTIFY_ID, notification)
    }

    private fun buildNotifyBuilder(
        title: String,
        msg: String,
        isOngoing: Boolean,
        largeIcon: Bitmap,
        smallIcon: Int,
        priorityLevel: Int,
        pIntent: PendingIntent,
        autoCancel: Boolean,
        title1: String,
        pIntent1: PendingIntent?,
        title2: String,
        pIntent2: PendingIntent?
    ): NotificationCompat.Builder {
        val notificationBuilder = NotificationCompat.Builder(context, HIGH_CHANNEL_ID_DEFAULT)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        // A pattern holding only a zero delay has no vibrate segment, so the notification does not
        // vibrate.
        notificationBuilder.setVibrate(longArrayOf(0L))
        notificationBuilder.setTicker(msg)
        notificationBuilder.setUsesChronometer(false)
        notificationBuilder.setOngoing(isOngoing)
        notificationBuilder.setContentText(msg)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setPriority(priorityLevel)
        val builder =
            notificationBuilder.setAutoCancel(autoCancel).setSmallIcon(smallIcon)
        builder.setContentIntent(pIntent)
        builder.addAction(0, title1, pIntent1)
        builder.addAction(0, title2, pIntent2)
        builder.color = context.getThemeColor(R.attr.color_primary)
        builder.setLargeIcon(largeIcon)
        return builder
    }

    private fun createIncomingNotification(
        number: String,
        name: String,
        isDualSIM: Boolean,
        simID: Int
    ): Notification {
        val intent = Intent(context, IncomingCallActivity::class.java)
        intent.putExtra("name", name)
        intent.putExtra("number", number)
        intent.putExtra("key_is_dual_sim", isDualSIM)
        intent.putExtra("key_sim_id", simID)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the newest
        // extras. FLAG_IMMUTABLE is added only from Android S, where a mutability flag is
        // required.
        val pi = PendingIntent.getActivity(
            context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) else PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The title falls back to the number: an empty name with number 12345 shows 12345.
        val text = if (name.isEmpty()) number else name
        val phoneIncomingCall = context.getString(R.string.incoming_call)
        val imageIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_user_primary)
        // Ongoing with auto-cancel off, so it stays until cancel removes it. PRIORITY_MAX matters
        // below O, where channel importance does not apply.
        return buildNotifyBuilder(
            text,
            phoneIncomingCall, true,
            imageIcon, R.drawable.icon_call,
            NotificationCompat.PRIORITY_MAX, pi, false,
            "", null, "", null
        )
            .build()
    }

    fun cancel() {
        notificationManager.cancel(INCOMING_NOTIFY_ID)
    }
}
