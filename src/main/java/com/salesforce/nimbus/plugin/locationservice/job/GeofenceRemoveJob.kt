/*
 * Stops monitoring one geofence by id through the geofencing client and reports the result once
 * through callback. After the client confirms, the local record for that id is dropped. If that
 * leaves no recorded geofences, LocationForegroundService is stopped and its running flag is
 * cleared. failToRun only reports the failure code.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingClient
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import com.salesforce.nimbus.plugin.locationservice.geofence.LocationForegroundService
import com.salesforce.nimbus.plugin.locationservice.geofence.MonitoredGeofences

internal class GeofenceRemoveJob(
    context: Context,
    private val geofencingClient: GeofencingClient,
    private val callback: (LocationServiceFailure?) -> Unit,
    private val geofenceId: String
) : Job(context) {

    private val monitoredGeofences = MonitoredGeofences(context)

    override fun run() {
        stopMonitoringGeofence()
    }

    override fun failToRun(failureCode: LocationServiceFailureCode) {
        callback(getLocationServiceFailureFromFailureCode(failureCode))
    }

    private fun stopMonitoringGeofence() {
        try {
            // The id is sent to the client even when no local record exists for it.
            val task = geofencingClient.removeGeofences(listOf(geofenceId))
            task?.run {
                addOnSuccessListener {
                    // Success is reported before the local record is removed. The service stops
                    // only once the store is empty. For example, with two records, removing one
                    // leaves one, so the service keeps running.
                    callback(null)
                    if (monitoredGeofences.getById(geofenceId) != null) {
                        monitoredGeofences.removeById(geofenceId)
                    }
                    if (monitoredGeofences.getAll().isEmpty()) {
                        LocationForegroundService.SERVICE_RUNNING = false
                        val intent = Intent(context, LocationForegroundService::class.java)
                        context.stopService(intent)
                    }
                }
                addOnFailureListener {
                    callback(LocationServiceFailure.unknownReason(it))
                }
            }
        } catch (e: Exception) {
            callback(LocationServiceFailure.unknownReason(e))
        }
    }
}
