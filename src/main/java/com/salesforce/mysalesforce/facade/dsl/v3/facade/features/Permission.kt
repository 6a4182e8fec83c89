/*
 * Describes one permission: whether it is enabled, plus rationale text stored as string values
 * under string keys.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Permission (
    val enabled: Boolean,
    @JsonProperty("usageDescription")
    val rationale: Map<String, String>
)
