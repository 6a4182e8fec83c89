/*
 * Fetches a single current location and reports it once through callback, as a LocationResult or
 * as a failure. It always asks for high accuracy, whatever pluginOption says, and does not use the
 * inherited createLocationRequest. A token source shared by getLocation and failToRun lets a
 * failure cancel the pending request.
 */
package com.salesforce.nimbus.plugin.locationservice.job

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.tasks.CancellationTokenSource
import com.salesforce.nimbus.plugin.locationservice.LocationResult
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailure
import com.salesforce.nimbus.plugin.locationservice.LocationServiceFailureCode
import com.salesforce.nimbus.plugin.locationservice.LocationServiceOptions

/**
 * Fires off a GetCurrentLocation Request using Google Play Services.
 * This Request stops after the current location is retrieved.
 */
internal class GetCurrentPositionJob(
    private val locationClient: FusedLocationProviderClient,
    pluginOption: LocationServiceOptions,
    context: Context,
    private val callback: (LocationResult?, LocationServiceFailure?) -> Unit
) : GpsJob(pluginOption, context) {

    /**
     * This is created once per job, so both the request and failToRun cancel the same token.
     */
    private val cancellationTokenSource = CancellationTokenSource()

    override fun run() {
        getLocation()
    }

    override fun failToRun(failureCode: LocationServiceFailureCode) {
        // The token is cancelled before the failure is reported, so a pending request from run
        // does not deliver a result afterwards.
        cancellationTokenSource.cancel()
        callback(null, getLocationServiceFailureFromFailureCode(failureCode))
    }

    @SuppressLint("MissingPermission")
    private fun getLocation() {
        // Get current location
        locationClient.getCurrentLocation(PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
            .addOnSuccessListener { location ->
                // No location fix at hand: the task succeeds with no location
                LocationResult.from(location)?.let { callback(it, null) }
                    ?: callback(null, getLocationServiceFailureFromFailureCode(LocationServiceFailureCode.UNKNOWN_REASON))
            }
            .addOnFailureListener { exception ->
                cancellationTokenSource.cancel()
                // The token is cancelled before reporting, so the failure listener delivers only
                // this failure.
                callback(null, LocationServiceFailure.unknownReason(exception))
            }
    }
}
