/*
 * Removes every geofence recorded in MonitoredGeofences from the geofencing client, then clears
 * the records and stops LocationForegroundService. The record keys are used as the request ids
 * passed to the client. The result is reported once through callback: null means success,
 * including when nothing was recorded, and otherwise a failure is passed.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingClient
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import com.salesforce.nimbus.plugin.locationservice.geofence.LocationForegroundService
import com.salesforce.nimbus.plugin.locationservice.geofence.MonitoredGeofences

internal class GeofenceRemoveAllJob(
    context: Context,
    private val geofencingClient: GeofencingClient,
    private val callback: (LocationServiceFailure?) -> Unit
) : Job(context) {

    override fun run() {
        stopMonitoringAllGeofences()
    }

    override fun failToRun(failureCode: LocationServiceFailureCode) {
        callback(getLocationServiceFailureFromFailureCode(failureCode))
    }

    private fun stopMonitoringAllGeofences() {
        val monitoredGeofences = MonitoredGeofences(context)
        val keysList = monitoredGeofences.getAll().keys.toList()
        // When there are no recorded ids, the client is not called and success is reported at
        // once.
        if (keysList.isNotEmpty()) {
            try {
                val task = geofencingClient.removeGeofences(keysList)
                task?.run {
                    addOnSuccessListener {
                        // The records and the service are cleared only after the client confirms.
                        // On failure, both are left as they were.
                        monitoredGeofences.removeAll()
                        // The running flag is reset before stopService is called.
                        LocationForegroundService.SERVICE_RUNNING = false
                        val intent = Intent(context, LocationForegroundService::class.java)
                        context.stopService(intent)
                        callback(null)
                    }
                    addOnFailureListener {
                        callback(LocationServiceFailure.unknownReason(it))
                    }
                }
            } catch (e: Exception) {
                callback(LocationServiceFailure.unknownReason(e))
            }
        } else {
            callback(null)
        }
    }
}
