/*
 * Each constant's name is the code string sent to the page, so renaming one changes that string.
 */
package com.salesforce.nimbus.plugin.locationservice

/**
 * The codes of a [LocationServiceFailure].
 */
enum class LocationServiceFailureCode {
    SERVICE_NOT_ENABLED,
    LOCATION_SERVICE_DISABLED,
    USER_DISABLED_PERMISSION,
    USER_DENIED_PERMISSION,
    INVALID_LATITUDE,
    INVALID_LONGITUDE,
    MAX_GEOFENCE_MONITORED_REACHED,
    UNKNOWN_REASON
}
