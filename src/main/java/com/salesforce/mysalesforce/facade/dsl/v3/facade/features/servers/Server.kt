/*
 * A named server read from JSON, with Jackson parsing its url into a URL.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.servers

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.net.URL

@JsonIgnoreProperties(ignoreUnknown = true)
data class Server(
    val name: String,
    val url: URL
)
