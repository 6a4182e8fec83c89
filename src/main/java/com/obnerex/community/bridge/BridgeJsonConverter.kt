/*
 * Serializes a Result to JSON with Jackson: success writes its value, and an error writes a
 * BridgeError wrapping it.
 */
package com.obnerex.community.bridge

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

class BridgeJsonConverter : JsonConverter {

    private val mapper = jacksonObjectMapper()

    override fun <T> convert(result: Result<T>): String =
        when (result) {
            is Result.Ok -> mapper.writeValueAsString(result.value)
            is Result.Error -> mapper.writeValueAsString(BridgeError(result.error))
        }
}
