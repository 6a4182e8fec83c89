package com.salesforce.nimbus.plugin.locationservice.geofence

import com.google.android.gms.location.GeofencingRequest
import kotlinx.serialization.Serializable

/**
 * A circular region to watch, as the web page sends it.
 * @param latitude Degrees, from -90 to 90
 * @param longitude Degrees, from -180 to 180
 * @param radius Meters
 * @param entryNotification The text of the notification shown when the device enters the region; none if null
 * @param exitNotification The text of the notification shown when the device leaves the region; none if null
 */
@Serializable
data class Geofence(
    val latitude: Double,
    val longitude: Double,
    val radius: Float,
    val entryNotification: String? = null,
    val exitNotification: String? = null
)

/**
 * The Google Play Services geofence of this region, identified by its place and size; null if it cannot be built.
 */
fun Geofence.buildAndroidGeofence(): com.google.android.gms.location.Geofence? =
    try {
        /**
         * The request id is built from place and size, so geofences with equal latitude, longitude
         * and radius share one id, e.g. "37.0,-122.0,100.0".
         */
        com.google.android.gms.location.Geofence.Builder()
            .setRequestId("$latitude,$longitude,$radius")
            .setCircularRegion(latitude, longitude, radius)
            .setTransitionTypes(
                com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER or
                    com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
            )
            .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
            .build()
    } catch (e: IllegalArgumentException) {
        // Values the builder rejects give null instead of an exception.
        null
    }

fun com.google.android.gms.location.Geofence.buildAndroidGeofencingRequest(): GeofencingRequest =
    GeofencingRequest.Builder()
        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        .addGeofence(this)
        .build()
