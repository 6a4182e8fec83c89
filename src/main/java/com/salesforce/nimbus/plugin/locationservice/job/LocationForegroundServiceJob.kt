/*
 * Starts LocationForegroundService as a foreground service when run. It overrides nothing else, so
 * failToRun and cleanup do nothing.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.salesforce.nimbus.plugin.locationservice.geofence.LocationForegroundService

internal class LocationForegroundServiceJob(context: Context) : Job(context) {

    override fun run() {
        val intent = Intent(context, LocationForegroundService::class.java)
        ContextCompat.startForegroundService(context, intent)
    }
}
