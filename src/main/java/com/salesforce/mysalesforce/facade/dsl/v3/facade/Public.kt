/*
 * Holds name, id and optional version data; null fields are left out of JSON output.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class Public(
    val name: String,
    val id: String,
    val version: String?,
    val versionCode: Int?
)
