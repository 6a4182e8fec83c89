/*
 * Runs an unbound service that keeps the app in the foreground with an ongoing notification on the
 * geofence channel. Each start creates the channel, posts the notification through startForeground
 * and raises the shared SERVICE_RUNNING flag. onDestroy lowers the flag again, so other code can
 * read it to learn whether the service is up.
 */
package com.salesforce.nimbus.plugin.locationservice.geofence

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.salesforce.nimbus.plugin.locationservice.R

/**
 * A foreground service that keeps the app watching its geofences while it is in the background.
 */
class LocationForegroundService : Service() {

    /**
     * SERVICE_RUNNING lives in the companion, so there is one value for the process rather than
     * one per instance, and it starts false in each new process.
     */
    companion object {
        /**
         * Whether the service is in the foreground.
         */
        var SERVICE_RUNNING = false

        private const val NOTIFICATION_ID = 1
    }

    /**
     * Returning null means no client can bind; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android 8.0 on, the channel must exist before a notification is posted on it, so it
        // is created on every start.
        createGeofenceNotificationChannel(this)
        val notification = NotificationCompat.Builder(this, GEOFENCE_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.notifications_ico)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setContentText(getString(R.string.location_service_foreground_service_text))
            .setOngoing(true)
            .build()
        // Every start reuses id 1, so repeated starts update one notification instead of adding
        // more.
        startForeground(NOTIFICATION_ID, notification)
        SERVICE_RUNNING = true
        // START_STICKY has the system recreate the service after killing it, and onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onDestroy() {
        SERVICE_RUNNING = false
        super.onDestroy()
    }
}
