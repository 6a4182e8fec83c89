package com.salesforce.nimbus.plugin.locationservice

/**
 * The outcome of asking the user for the location permissions.
 */
enum class LocationPermissionStatus {
    GRANTED,
    LOCATION_SERVICE_DISABLED,
    /**
     * Set when the user denied and no rationale may be shown any more.
     */
    USER_DISABLED_PERMISSION,
    USER_DENIED_PERMISSION
}
