package com.salesforce.nimbus.plugin.locationservice.job

import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.salesforce.nimbus.plugin.locationservice.LocationServiceOptions

/**
 * Base class used by the Jobs that need to determine
 * the best LocationRequest priority to use for their GPS updates
 * based on the [LocationServiceOptions]
 */
internal open class GpsJob(
    val pluginOption: LocationServiceOptions,
    context: Context
) : Job(context) {

    fun createLocationRequest(): LocationRequest =
        LocationRequest.create().apply {
            priority = (if (pluginOption.enableHighAccuracy)
                PRIORITY_HIGH_ACCURACY
            else
                PRIORITY_BALANCED_POWER_ACCURACY)
            interval = 1000L // 1 sec
        }
}
