/*
 * Registers one geofence with the geofencing client and reports the outcome once through callback:
 * the request id on success, or a failure. run starts the registration, while failToRun only
 * reports the failure code and never calls the client. A geofence is recorded in
 * MonitoredGeofences under its request id only after the client confirms it. The remove jobs later
 * read those records by id.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.GeofencingClient
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import com.salesforce.nimbus.plugin.locationservice.geofence.Geofence
import com.salesforce.nimbus.plugin.locationservice.geofence.MonitoredGeofences
import com.salesforce.nimbus.plugin.locationservice.geofence.buildAndroidGeofence
import com.salesforce.nimbus.plugin.locationservice.geofence.buildAndroidGeofencingRequest

internal class GeofenceAddJob(
    context: Context,
    private val geofencingClient: GeofencingClient,
    private val callback: (String?, LocationServiceFailure?) -> Unit,
    val geofence: Geofence,
    private val geofencePendingIntent: PendingIntent
) : Job(context) {

    /**
     * This is the store that a confirmed geofence is written into. It is created from the context
     * when the job is constructed.
     */
    private val monitoredGeofences = MonitoredGeofences(context)

    override fun run() {
        startGeofenceMonitoring()
    }

    override fun failToRun(failureCode: LocationServiceFailureCode) {
        callback(null, getLocationServiceFailureFromFailureCode(failureCode))
    }

    @SuppressLint("MissingPermission")
    private fun startGeofenceMonitoring() {
        val androidGeofence = geofence.buildAndroidGeofence()
        // A null build result is reported as an invalid-longitude failure, and nothing is sent to
        // the client.
        if (androidGeofence == null) {
            callback(null, LocationServiceFailure.invalidLongitude(context))
            return
        }
        try {
            val task = geofencingClient.addGeofences(
                androidGeofence.buildAndroidGeofencingRequest(),
                geofencePendingIntent
            )
            task.run {
                addOnSuccessListener {
                    // A record is added only when none exists for this request id, so registering
                    // the same id again does not store a second entry.
                    if (monitoredGeofences.getById(androidGeofence.requestId) == null)
                        monitoredGeofences.add(geofence, androidGeofence.requestId)
                    callback(androidGeofence.requestId, null)
                }
                addOnFailureListener {
                    callback(null, LocationServiceFailure.unknownReason(it))
                }
            }
        } catch (e: Exception) {
            // This catches exceptions thrown while the request is being issued, as opposed to
            // failures delivered later to the failure listener.
            callback(null, LocationServiceFailure.unknownReason(e))
        }
    }
}
