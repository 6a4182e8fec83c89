package com.obnerex.community.push

import android.app.PendingIntent
import android.content.Context
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.Source
import com.obnerex.community.deeplink.pendingIntent
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

/**
 * Opens the app through the start gate when a Marketing Cloud notification is tapped, with the
 * notification's URL as its deep link.
 */
class MarketingCloudPushIntentProvider : NotificationManager.NotificationLaunchIntentProvider {

    /**
     * Builds the tap's pending intent from the notification URL, tagged as coming from a
     * notification so the deep link is opened with that source.
     */
    override fun getNotificationPendingIntent(
        context: Context,
        notificationMessage: NotificationMessage
    ): PendingIntent? =
        GlobalServices.deepLinkManager.create(notificationMessage.url, Source.Notification)
            .pendingIntent(context)
}
