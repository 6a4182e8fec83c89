/*
 * Holds an optional image file per density level; all default to null, so any subset may be given.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.branding

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.File
import java.io.Serializable

/**
 * NON_NULL omits unset densities; the explicit xHigh name is needed because Jackson would
 * otherwise derive xhigh from getXHigh.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Densities(
    val low: File? = null,
    val medium: File? = null,
    val high: File? = null,
    @get:JsonProperty("xHigh")
    val xHigh: File? = null,
    val xxHigh: File? = null,
    val xxxHigh: File? = null,
) : Serializable
