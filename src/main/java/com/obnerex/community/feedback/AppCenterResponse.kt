/*
 * Jackson's delegating mode binds the whole JSON value to status, so the reply must be a bare
 * string.
 */
package com.obnerex.community.feedback

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppCenterResponse @JsonCreator(mode = JsonCreator.Mode.DELEGATING) constructor(
    val status: String
)
