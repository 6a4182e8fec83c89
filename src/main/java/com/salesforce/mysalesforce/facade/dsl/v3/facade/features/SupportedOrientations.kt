/*
 * Gives allowed orientations separately for tablet and phone, each as an Orientations pair of
 * flags.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportedOrientations (val tablet: Orientations, val phone: Orientations)
