/*
 * Turns geofence transition broadcasts from Google Play Services into notifications. For each
 * triggering geofence, it looks up the stored Geofence in MonitoredGeofences under the same
 * request id. It then picks the entry or exit text and posts it on the channel that
 * createGeofenceNotificationChannel registers. The small icon and the notification tag come from
 * the broadcast's extras, so whoever builds the intent decides them.
 */
package com.salesforce.nimbus.plugin.locationservice.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.location.GeofencingEvent
import com.salesforce.nimbus.plugin.locationservice.LocationService
import com.salesforce.nimbus.plugin.locationservice.R

/**
 * Receives the geofence transitions from Google Play Services and shows the notification the geofence asks for.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent.fromIntent(intent)
        // An errored event has no usable transition or geofences, so nothing is shown for it.
        if (event.hasError()) return
        val monitoredGeofences = MonitoredGeofences(context)
        val smallIcon = intent.getIntExtra(LocationService.NIMBUS_GEOFENCE_NOTIFICATION_SMALL_ICON, R.drawable.notifications_ico)
        val tag = intent.getStringExtra(LocationService.NIMBUS_GEOFENCE_APP_TAG)
        for (triggeringGeofence in event.triggeringGeofences.orEmpty()) {
            // A request id with no stored entry, such as one already removed through removeById,
            // is skipped.
            val geofence = monitoredGeofences.getById(triggeringGeofence.requestId) ?: continue
            // Only enter and exit choose a text; any other transition, or a null text for the
            // transition that happened, skips this geofence.
            val text = when (event.geofenceTransition) {
                com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER -> geofence.entryNotification
                com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT -> geofence.exitNotification
                else -> null
            } ?: continue
            val notification = NotificationCompat.Builder(context, GEOFENCE_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
                .setContentText(text)
                .setAutoCancel(true)
                .build()
            // The notification id is the hash of the request id, for example of "10.0,20.0,50.0",
            // so a later transition of the same geofence under the same tag replaces its earlier
            // notification.
            NotificationManagerCompat.from(context).notify(tag, triggeringGeofence.requestId.hashCode(), notification)
        }
    }
}
