/*
 * Reads a notification's JSON content as a Content wrapper and returns the Payload inside it,
 * letting Jackson parsing errors propagate to the caller.
 */
package com.obnerex.community.push

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * Parse received notification.
 */
@Throws(JsonProcessingException::class)
fun parsePayload(contentJson: String): Payload {
    // A new mapper is built on every call, and its Kotlin module lets Jackson construct Kotlin
    // data classes through their constructors.
    val objectMapper = ObjectMapper().registerKotlinModule()
    return objectMapper.readValue(contentJson, object : TypeReference<Content>() {}).payload
}
