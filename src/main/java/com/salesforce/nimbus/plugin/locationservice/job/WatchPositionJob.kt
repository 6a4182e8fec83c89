/*
 * Streams device positions to callback. run registers locationCallback with the fused location
 * provider, and each update is passed on as a LocationResult with a null failure. failToRun
 * instead passes a null result with a failure. Updates keep coming until cleanup removes that same
 * callback, so cleanup must be called to stop them.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.salesforce.nimbus.plugin.locationservice.LocationResult
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import com.salesforce.nimbus.plugin.locationservice.LocationServiceOptions

/**
 * Requests position updates from Google Play Services until the job is cleaned up.
 */
internal class WatchPositionJob(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    options: LocationServiceOptions,
    context: Context,
    private val callback: (LocationResult?, LocationServiceFailure?) -> Unit
) : GpsJob(options, context) {

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: com.google.android.gms.location.LocationResult) {
            // Only the newest location of each delivered batch is reported.
            callback(LocationResult.from(result.lastLocation), null)
        }
    }

    @SuppressLint("MissingPermission")
    override fun run() {
        // Delivery on the main looper means callback always runs on the main thread.
        fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper())
    }

    override fun failToRun(failureCode: LocationServiceFailureCode) {
        callback(null, getLocationServiceFailureFromFailureCode(failureCode))
    }

    override fun cleanup() {
        // Removal matches by callback instance, which is why locationCallback is one field and not
        // created per request.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }
}
