package com.salesforce.nimbus.plugin.locationservice

import android.location.Location
import kotlinx.serialization.Serializable

/**
 * A position as the web page receives it: the coordinates and the time they were taken at.
 */
@Serializable
data class LocationResult(
    val coords: Coordinates,
    val timestamp: Long
) {
    /**
     * Degrees, with the accuracy and altitude in meters, the speed in meters per second and the heading in degrees.
     */
    @Serializable
    data class Coordinates(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float? = null,
        val altitude: Double? = null,
        val speed: Float? = null,
        val heading: Float? = null
    )

    companion object {
        /**
         * Null in, null out. Values the location lacks stay null instead of the platform's zero
         * defaults, the bearing becomes the heading, and time is milliseconds since the epoch.
         */
        fun from(location: Location?): LocationResult? = location?.run {
            LocationResult(
                Coordinates(
                    latitude,
                    longitude,
                    accuracy.takeIf { hasAccuracy() },
                    altitude.takeIf { hasAltitude() },
                    speed.takeIf { hasSpeed() },
                    bearing.takeIf { hasBearing() }
                ),
                time
            )
        }
    }
}
