package com.obnerex.community.feedback

import android.util.Base64
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

/**
 * Writes a text as the base64 of its UTF-8 bytes.
 */
class Base64Serializer : JsonSerializer<String>() {
    override fun serialize(value: String, gen: JsonGenerator, serializers: SerializerProvider) {
        // NO_WRAP keeps the output on one line; the default flags insert line breaks.
        gen.writeString(Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
    }
}
