/*
 * Builds and posts the missed-call notification on one default channel, and removes notifications
 * by id. notifyMissedCall first makes sure the channel exists. It then builds two PendingIntents:
 * one opens MainActivity, the other broadcasts a dismiss to OnActionCallNotificationReceiver. It
 * joins the distinct caller labels into one message and passes everything to notify, which gets a
 * builder from buildNotifyBuilder and posts it. Every system service and builder here uses
 * appContext; the passed context is used only for intents and resources. Because the same id is
 * reused, each post replaces the previous missed-call notification instead of adding another.
 */
package com.torteren.call.utils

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
import com.torteren.call.extensions.isPre21
import com.torteren.call.model.MyCallLog
import com.torteren.call.service.OnActionCallNotificationReceiver
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.appContext
import com.taldabex.contactsandcall.base.extensions.getThemeColor
import com.taldabex.contactsandcall.ui.main.MainActivity

object AppNotification {
    /**
     * Channel id used by createNotificationChannel and by every builder; on Android O and above a
     * channel's sound and importance are fixed once it exists, so edits to those settings won't
     * reach an existing channel.
     */
    const val CHANNEL_ID_DEFAULT = "CHANNEL_ID_DEFAULT"
    /**
     * Id passed to notify; passing it to cancel removes the missed-call notification.
     */
    const val MISSED_CALL_NOTIFY_ID = 4865
    private const val CHANNEL_DESCRIPTION_DEFAULT = "Call Notification"

    /**
     * Posts one notification summarizing missedCallList; an empty list still posts, with empty
     * text.
     */
    fun notifyMissedCall(
        context: Context,
        missedCallList: List<MyCallLog>
    ) {
        // Runs before posting so that on Android O and above the channel the builder names already
        // exists.
        createNotificationChannel()
        val missedCallPI: PendingIntent
        // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity; CLEAR_TASK
        // starts MainActivity in a fresh task, and the custom action marks the launch as coming
        // from this notification.
        val missedCallIntent = Intent(context, MainActivity::class.java).apply {
            action = "com.taldabex.call.action.MISSED_CALL"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 with FLAG_IMMUTABLE, so the system cannot fill in extras when the intent
        // is sent.
        missedCallPI = PendingIntent.getActivity(
            context,
            0,
            missedCallIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // setClass makes the intent explicit, so the broadcast goes only to
        // OnActionCallNotificationReceiver.
        val dismissCallIntent = Intent("com.taldabex.call.action.DISMISS").apply {
            setClass(context, OnActionCallNotificationReceiver::class.java)
        }
        val dismissCallPendingIntent =
            PendingIntent.getBroadcast(
                context,
                0,
                dismissCallIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

        var missedCallFromNumbers = StringBuilder()
        val addedNames = HashSet<String>()

        // Falls back to the number when the name is null or empty. Example: (Ann, 111), (null,
        // 222), (Ann, 333) give "Ann, 222, ". Deduplication is by the shown text, so different
        // numbers with the same name collapse into one entry.
        fun appendMissedNumber(name: String?, number: String) {
            val callName = if (name.isNullOrEmpty()) number else name
            // Names already added are skipped, so repeated callers appear once.
            if (!addedNames.add(callName))
                return
            missedCallFromNumbers.append(callName).append(", ")
        }

        for (callLog in missedCallList) {
            appendMissedNumber(callLog.name, callLog.number)
        }

        // Drop the trailing ", "
        if (missedCallFromNumbers.length > 2)
            // Example: "Ann, 222, " becomes "Ann, 222".
            missedCallFromNumbers = StringBuilder(
                missedCallFromNumbers.substring(
                    0,
                    missedCallFromNumbers.length - 2
                )
            )

        // Inside apply, this is the joined string, used as the message. The notification is low
        // priority, not ongoing, and cancelled on tap; only the third action slot is filled, so it
        // shows a single Dismiss button.
        missedCallFromNumbers.toString().apply {
            notify(
                MISSED_CALL_NOTIFY_ID,
                context.getString(R.string.missed_call),
                this,
                false,
                icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_user_primary),
                smallIcon = R.drawable.ic_missed_call,
                priorityLevel = NotificationCompat.PRIORITY_LOW,
                pIntent = missedCallPI,
                autoCancel = true,
                icon3 = if (isPre21()) R.drawable.ic_cancel_pre21 else R.drawable.ic_cancel_24dp,
                title3 = context.getString(R.string.dismiss),
                pIntent3 = dismissCallPendingIntent
            )
        }
    }

    /**
     * Acts only on Android O and above, and only when the channel is missing, so every call after
     * the first does nothing.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel: NotificationChannel
            val notificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager.getNotificationChannel(CHANNEL_ID_DEFAULT) == null) {
                notificationChannel =
                    NotificationChannel(
                        CHANNEL_ID_DEFAULT,
                        CHANNEL_DESCRIPTION_DEFAULT,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                // Disable sound
                notificationChannel.setSound(null, null)
                notificationChannel.lightColor = Color.GREEN
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * Removes whatever notification is posted under id, for example MISSED_CALL_NOTIFY_ID.
     */
    fun cancel(id: Int) {
        val notificationManager =
                appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

    // region HELPER
    private fun notify(
        id: Int,
        title: String,
        msg: String,
        isOngoing: Boolean,
        icon: Bitmap?,
        smallIcon: Int,
        priorityLevel: Int,
        pIntent: PendingIntent?,
        autoCancel: Boolean,
        icon1: Int = 0,
        title1: String = "",
        pIntent1: PendingIntent? = null,
        icon2: Int = 0,
        title2: String = "",
        pIntent2: PendingIntent? = null,
        icon3: Int = 0,
        title3: String = "",
        pIntent3: PendingIntent? = null
    ) {
        // Each of the three action slots is forwarded as is; buildNotifyBuilder adds a slot only
        // when its PendingIntent is non-null, so the 0 and "" defaults never appear.
        val builder =
                buildNotifyBuilder(
                    title = title,
                    msg = msg,
                    icon = icon,
                    priorityLevel = priorityLevel,
                    pIntent = pIntent,
                    isOngoing = isOngoing,
                    smallIcon = smallIcon,
                    autoCancel = autoCancel,
                    icon1 = icon1,
                    title1 = title1,
                    pIntent1 = pIntent1,
                    icon2 = icon2,
                    title2 = title2,
                    pIntent2 = pIntent2,
                    icon3 = icon3,
                    title3 = title3,
                    pIntent3 = pIntent3
                )
        val notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(id, builder.build())
    }

    /**
     * Returns the builder unbuilt, so notify decides when to build and post; msg serves as both
     * the ticker and the content text.
     */
    private fun buildNotifyBuilder(
        title: String,
        msg: String,
        icon: Bitmap?,
        priorityLevel: Int,
        pIntent: PendingIntent?,
        isOngoing: Boolean,
        smallIcon: Int,
        autoCancel: Boolean,
        icon1: Int = 0,
        title1: String = "",
        pIntent1: PendingIntent? = null,
        icon2: Int = 0,
        title2: String = "",
        pIntent2: PendingIntent? = null,
        icon3: Int = 0,
        title3: String = "",
        pIntent3: PendingIntent? = null
    ): NotificationCompat.Builder {
        val builder =
            NotificationCompat.Builder(appContext, CHANNEL_ID_DEFAULT).apply {
                // DEFAULT_SOUND and a one-element vibrate pattern (only a zero delay, no on-time)
                // govern alerts only below Android O; on O and above the channel's settings apply.
                setDefaults(Notification.DEFAULT_SOUND)
                setVibrate(longArrayOf(0L))
                setTicker(msg)
                setUsesChronometer(false)
                setOngoing(isOngoing)
                setContentText(msg)
                setContentTitle(title)
                // Priority likewise applies only below Android O; the channel's importance
                // replaces it on newer versions.
                setPriority(priorityLevel)
                setAutoCancel(autoCancel).setSmallIcon(smallIcon)
                setContentIntent(pIntent)
            }

        // Only slots given an intent become buttons, so unused slots show no blank action.
        builder.run {
            if (pIntent1 != null) addAction(icon1, title1, pIntent1)
            if (pIntent2 != null) addAction(icon2, title2, pIntent2)
            if (pIntent3 != null) addAction(icon3, title3, pIntent3)
        }

        // Accent color comes from the app theme's color_primary attribute.
        builder.setColor(appContext.getThemeColor(R.attr.color_primary))
        // The large icon is set only when the bitmap decoded to non-null.
        icon?.let { builder.setLargeIcon(icon) }

        return builder
    }
// endregion
}
