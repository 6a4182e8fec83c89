/*
 * Two flags saying whether portrait and landscape orientations are allowed.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Orientations (val portrait: Boolean, val landscape: Boolean)
