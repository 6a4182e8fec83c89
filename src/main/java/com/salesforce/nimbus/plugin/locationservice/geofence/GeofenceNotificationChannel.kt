/*
 * Defines one channel id for both the geofence notifications and the foreground service's
 * notification, and registers that channel under the app's channel name string at default
 * importance.
 */
package com.salesforce.nimbus.plugin.locationservice.geofence

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.salesforce.nimbus.plugin.locationservice.R

/**
 * The notification channel of the geofence notifications and of the [LocationForegroundService].
 */
const val GEOFENCE_NOTIFICATION_CHANNEL_ID = "NimbusGeofenceChannel"

/**
 * Notifications must not be posted on the channel before this runs; below Android 8.0, the compat
 * manager has no channels and the call does nothing.
 */
fun createGeofenceNotificationChannel(context: Context) {
    NotificationManagerCompat.from(context).createNotificationChannel(
        NotificationChannelCompat.Builder(GEOFENCE_NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(context.getString(R.string.location_service_geofence_channel_name))
            .build()
    )
}
