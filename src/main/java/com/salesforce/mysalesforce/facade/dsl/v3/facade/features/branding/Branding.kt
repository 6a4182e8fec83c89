/*
 * Groups brand colors and per-density image sets; the round and adaptive icons may be null.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.branding

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.salesforce.mysalesforce.facade.dsl.v3.Color

/**
 * NON_NULL leaves out absent optional icons when serializing, and ignoreUnknown skips extra fields
 * on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Branding(
    val primaryColor: Color,
    val splashColor: Color,
    val logo: Densities,
    val appIcon: Densities,
    val roundAppIcon: Densities?,
    val adaptiveAppIcon: AdaptiveIcon?,
    val pushIcon: Densities
)
