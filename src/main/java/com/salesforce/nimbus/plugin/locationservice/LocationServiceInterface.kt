package com.salesforce.nimbus.plugin.locationservice

import com.salesforce.nimbus.plugin.locationservice.geofence.Geofence

/**
 * The location requests a web page can send through the [LocationService] plugin.
 */
interface LocationServiceInterface {

    /**
     * Callbacks take a result and a failure; WatchPositionJob passes a null result with each
     * failure.
     */
    fun getCurrentPosition(options: LocationServiceOptions, callback: (LocationResult?, LocationServiceFailure?) -> Unit)

    /**
     * @return The watch id to pass to [stopWatchingPosition].
     */
    fun startWatchingPosition(options: LocationServiceOptions, callback: (LocationResult?, LocationServiceFailure?) -> Unit): Int

    fun stopWatchingPosition(watchId: Int)

    fun startMonitoringGeofence(geofence: Geofence, callback: (String?, LocationServiceFailure?) -> Unit)

    fun stopMonitoringGeofence(withId: String, callback: (LocationServiceFailure?) -> Unit)

    fun stopMonitoringAllGeofences(callback: (LocationServiceFailure?) -> Unit)

    /**
     * The ids array is non-null, so it comes even alongside a failure.
     */
    fun getMonitoredGeofences(callback: (Array<String>, LocationServiceFailure?) -> Unit)
}
