/*
 * Push app credentials; when read from JSON, appId must parse as a UUID and serverUrl as a URL.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.net.URL
import java.util.UUID

@JsonIgnoreProperties(ignoreUnknown = true)
data class PushApp(val appId: UUID, val accessToken: String, val serverUrl: URL, val mid: String)
