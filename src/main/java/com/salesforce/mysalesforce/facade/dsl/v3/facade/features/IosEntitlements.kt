/*
 * Holds the iOS team identifier; unknown JSON keys are ignored when read.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IosEntitlements(
    val teamId: String
)
