package com.salesforce.mysalesforce.facade.dsl.v3

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * A colour as its hex string, e.g. "#1B5297".
 */
data class Color @JsonCreator(mode = JsonCreator.Mode.DELEGATING) constructor(@get:JsonValue val hex: String)
