/*
 * Holds App Center settings read from JSON, ignoring unknown keys; appSecret must parse as a UUID.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppCenter(
    val appSecret: UUID,
    val name: String,
    val owner: String,
    val ingestionUrl: String? = null
)
