// Stand-in for the Marketing Cloud SDK's NotificationCustomizationOptions: the notifications' small icon,
// launch intent and channel.
package com.salesforce.marketingcloud.notifications

class NotificationCustomizationOptions private constructor(
    val smallIconResId: Int,
    val launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
    val channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
) {
    companion object {
        @JvmStatic
        fun create(
            smallIconResId: Int,
            launchIntentProvider: NotificationManager.NotificationLaunchIntentProvider?,
            channelIdProvider: NotificationManager.NotificationChannelIdProvider?,
        ) = NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider)
    }
}
