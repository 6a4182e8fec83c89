/*
 * Jackson model that reads the JSON object under key "sfdc" into a Payload and skips every other
 * key.
 */
package com.obnerex.community.push

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Content(
    @JsonProperty("sfdc")
    val payload: Payload
)
