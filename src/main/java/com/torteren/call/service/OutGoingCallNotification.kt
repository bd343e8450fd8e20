/*
 * Posts and removes an ongoing "calling" notification for an outgoing call. start builds a content
 * intent that reopens OutGoingCallActivity with the name and number as extras, and a hang-up
 * broadcast aimed at OnActionCallNotificationReceiver. It then hands both to buildNotifyBuilder
 * and posts the result under a fixed id. cancel removes the notification under that same id, so it
 * works whether or not start ran earlier.
 */
package com.torteren.call.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.torteren.call.OutGoingCallActivity
import com.torteren.call.extensions.notificationManager
import com.torteren.call.extensions.isPre21
import com.torteren.call.utils.AppNotification
import com.taldabex.contactsandcall.R
import com.taldabex.contactsandcall.base.extensions.getThemeColor

class OutGoingCallNotification(private val context: Context){
   private val notificationManager: NotificationManager = context.notificationManager
   private val REQUEST_CODE_HANG_UP = 203
   /**
    * A fixed id means a second start replaces the shown notification instead of adding one, and
    * cancel can find it.
    */
   private val OUTGOING_NOTIFY_ID = 9563

   fun start(number: String, name: String) {
      // On Android 8 and later a notification posted to a channel that does not exist is not
      // shown, so channel setup runs before notify on every start.
      AppNotification.createNotificationChannel()
      val intent = Intent(context, OutGoingCallActivity::class.java).apply {
         putExtra("name",name)
         putExtra("number",number)
         addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
      // there; FLAG_UPDATE_CURRENT puts the latest name and number extras into an existing pending
      // intent with request code 9932.
      val flag = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
         PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      }else{
         PendingIntent.FLAG_UPDATE_CURRENT
      }
      val pIntent = PendingIntent.getActivity(context,9932,intent,flag)
      val hangupActionIntent = Intent("com.taldabex.call.action.HANGUP").apply {
         // The explicit class sends the hang-up broadcast only to that receiver, whatever the
         // action string.
         setClass(context, OnActionCallNotificationReceiver::class.java)
      }
      // FLAG_CANCEL_CURRENT voids any earlier hang-up intent with this request code, so a button
      // left from an older notification stops working.
      val hangupPendingIntent = PendingIntent.getBroadcast(
         context, REQUEST_CODE_HANG_UP, hangupActionIntent,
         PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
      )
      // A blank name falls back to the number, e.g. name "" and number "5551234" gives the title
      // "5551234".
      val contentTitle = name.ifEmpty { number }
      val contentText = context.getString(R.string.calling)
      val largeIcon = BitmapFactory.decodeResource(context.resources,R.drawable.ic_user_primary)
      val smallIcon = R.drawable.icon_call
      // open ui outgoing activity when click notify
      val pendingIntent = pIntent!!
      val hangupIcon = if (isPre21()) R.drawable.ic_cancel_pre21 else R.drawable.ic_cancel_24dp
      val hangupTitle = context.getString(R.string.hangup)
      // Priority only takes effect below Android 8; from then on the channel's importance decides.
      val priorityLevel = NotificationCompat.PRIORITY_LOW
      val autoCancel = false
      // Only the third action slot carries the hang-up action; the first two are passed with icon
      // 0, an empty title and no intent, and are not shown.
      val builder = buildNotifyBuilder(
         contentTitle,
         contentText,
         true,
         largeIcon,
         smallIcon,
         priorityLevel,
         pendingIntent,
         autoCancel,
         0,
         "",
         null,
         0,
         "",
         null,
         hangupIcon,
         hangupTitle,
         hangupPendingIntent
      )
      notificationManager.notify(OUTGOING_NOTIFY_ID,builder.build())
   }

   private fun buildNotifyBuilder(
      contentTitle: String,
      contentText: String,
      ongoing: Boolean,
      largeIcon : Bitmap?,
      smallIcon: Int,
      priorityLevel : Int,
      pendingIntent: PendingIntent,
      autoCancel : Boolean,
      actionIcon1 : Int,
      actionTitle1 : String,
      pendingIntent1: PendingIntent?,
      actionIcon2 : Int,
      actionTitle2 : String,
      pendingIntent2: PendingIntent?,
      actionIcon3 : Int,
      actionTitle3: String,
      pendingIntent3: PendingIntent?): NotificationCompat.Builder {
      val builder = NotificationCompat.Builder(context, "CHANNEL_ID_DEFAULT").apply {
         setDefaults(Notification.DEFAULT_SOUND)
         // A single-element pattern holds only the initial delay and no vibration phase.
         setVibrate(longArrayOf(0L))
         setTicker(contentText)
         setUsesChronometer(false)
         setOngoing(ongoing)
         setContentText(contentText)
         setContentTitle(contentTitle)
         priority = priorityLevel
         setAutoCancel(autoCancel).setSmallIcon(smallIcon)
         setContentIntent(pendingIntent)
         // A slot with no intent adds no button.
         if (pendingIntent1 != null) addAction(
            actionIcon1,
            actionTitle1,
            pendingIntent1
         )
         if (pendingIntent2 != null) addAction(
            actionIcon2,
            actionTitle2
         ,pendingIntent2
         )
         if (pendingIntent3 != null) addAction(
            actionIcon3, actionTitle3, pendingIntent3
         )
         // The accent colour is read from the current theme's color_primary attribute.
         setColor(context.getThemeColor(R.attr.color_primary))
      }
      // BitmapFactory.decodeResource returns null when the resource cannot be decoded; the
      // notification is then built without a large icon.
      if(largeIcon != null){
         builder.setLargeIcon(largeIcon)
      }
      return builder
   }

   fun cancel(){
      notificationManager.cancel(OUTGOING_NOTIFY_ID)
   }
}
