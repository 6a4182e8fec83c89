/*
 * Builds the failures that the location plugin sends to the page. Each factory pairs the name of
 * one LocationServiceFailureCode with text from the app's string resources, filling in any values
 * the string takes. Being serializable, code and message are the two fields the page receives.
 */
package com.salesforce.nimbus.plugin.locationservice

import android.content.Context
import com.salesforce.nimbus.platform.NimbusPluginFailure
import kotlinx.serialization.Serializable

/**
 * A failed location request, as the web page receives it.
 * @param code The name of a [LocationServiceFailureCode]
 * @param message A message in the device's language
 */
@Serializable
class LocationServiceFailure(val code: String, val message: String) : NimbusPluginFailure {

    /**
     * The same text as message, so either one gives the page's message.
     */
    override val localizedMessage: String
        get() = message

    companion object {
        /**
         * A null error fills the resource's placeholder with an empty string instead of "null".
         */
        fun serviceNotEnabled(context: Context, error: String?) =
            LocationServiceFailure(
                LocationServiceFailureCode.SERVICE_NOT_ENABLED.name,
                context.getString(R.string.location_service_failure_service_not_enabled, error.orEmpty())
            )

        /**
         * This and the next five factories take their whole message from one resource, except
         * maxGeofenceMonitoredReached, which also formats values into it.
         */
        fun locationServiceDisabled(context: Context) =
            LocationServiceFailure(
                LocationServiceFailureCode.LOCATION_SERVICE_DISABLED.name,
                context.getString(R.string.location_service_failure_location_service_disabled)
            )

        fun userDisabledPermission(context: Context) =
            LocationServiceFailure(
                LocationServiceFailureCode.USER_DISABLED_PERMISSION.name,
                context.getString(R.string.location_service_failure_user_disabled_permission)
            )

        fun userDeniedPermission(context: Context) =
            LocationServiceFailure(
                LocationServiceFailureCode.USER_DENIED_PERMISSION.name,
                context.getString(R.string.location_service_failure_user_denied_permission)
            )

        fun invalidLatitude(context: Context) =
            LocationServiceFailure(
                LocationServiceFailureCode.INVALID_LATITUDE.name,
                context.getString(R.string.location_service_failure_invalid_latitude)
            )

        fun invalidLongitude(context: Context) =
            LocationServiceFailure(
                LocationServiceFailureCode.INVALID_LONGITUDE.name,
                context.getString(R.string.location_service_failure_invalid_longitude)
            )

        /**
         * max and current fill the string's two format arguments, in that order.
         */
        fun maxGeofenceMonitoredReached(context: Context, max: Int, current: Int) =
            LocationServiceFailure(
                LocationServiceFailureCode.MAX_GEOFENCE_MONITORED_REACHED.name,
                context.getString(R.string.location_service_failure_max_geofence_monitored_reached, max, current)
            )

        /**
         * The only factory that needs no Context. Its message comes from the exception, falling
         * back to toString when the exception has no localized message.
         */
        fun unknownReason(exception: Exception) =
            LocationServiceFailure(
                LocationServiceFailureCode.UNKNOWN_REASON.name,
                exception.localizedMessage ?: exception.toString()
            )
    }
}
