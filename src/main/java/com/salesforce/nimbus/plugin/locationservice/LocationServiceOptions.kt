package com.salesforce.nimbus.plugin.locationservice

import kotlinx.serialization.Serializable

/**
 * Options of a position request.
 * @param enableHighAccuracy Whether to ask for the most accurate position rather than save power
 */
@Serializable
data class LocationServiceOptions(
    val enableHighAccuracy: Boolean = false
)
