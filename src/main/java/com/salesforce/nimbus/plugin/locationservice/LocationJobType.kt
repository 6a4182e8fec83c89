package com.salesforce.nimbus.plugin.locationservice

/**
 * What a job needs the location for: positions, geofences, or the foreground service that keeps geofences monitored.
 */
enum class LocationJobType {
    GPS,
    GEOFENCING,
    /**
     * SERVICE needs only the foreground permissions, as GPS does.
     */
    SERVICE
}
