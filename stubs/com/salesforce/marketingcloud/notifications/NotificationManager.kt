// Stand-in for the Marketing Cloud SDK's NotificationManager: shows a Marketing Cloud message as a
// notification, with the app's launch intent and channel.
package com.salesforce.marketingcloud.notifications

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object NotificationManager {
    private const val DEFAULT_CHANNEL_ID = "com.salesforce.marketingcloud.DEFAULT_CHANNEL"

    fun interface NotificationLaunchIntentProvider {
        fun getNotificationPendingIntent(context: Context, notificationMessage: NotificationMessage): PendingIntent?
    }

    fun interface NotificationChannelIdProvider {
        fun getNotificationChannelId(context: Context, notificationMessage: NotificationMessage): String
    }

    internal fun notify(context: Context, options: NotificationCustomizationOptions, message: NotificationMessage) {
        val manager = NotificationManagerCompat.from(context)
        val channelId = options.channelIdProvider?.getNotificationChannelId(context, message) ?: DEFAULT_CHANNEL_ID.also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(it, "Marketing", android.app.NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
        // Without a launch intent provider the notification gets no content intent, so tapping it
        // only dismisses it; the Marketing Cloud SDK by default opens the app or the message's
        // URL.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(options.smallIconResId)
            .setContentTitle(message.title)
            .setContentText(message.alert)
            .setAutoCancel(true)
            .setContentIntent(options.launchIntentProvider?.getNotificationPendingIntent(context, message))
            .build()
        try {
            manager.notify(message.id.hashCode(), notification)
        } catch (e: SecurityException) {
            // Notifications are not permitted: the message is not shown.
        }
    }
}
