package com.obnerex.community.push

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * Our push payload get rendered into the content as a big key-valued JSON string.
 *
 * We want to extract the key, `image`, and map its value (a URL string) into this model.
 */
@Throws(JsonProcessingException::class)
internal fun parseNotification(contentJson: String): Notification {
    // A new mapper is built on every call. The Kotlin module lets Jackson fill the data class
    // constructor, and malformed JSON throws JsonProcessingException.
    return ObjectMapper()
        .registerKotlinModule()
        .readValue(contentJson)
}
