/*
 * Serializes epoch milliseconds to JSON as ISO 8601 strings in UTC with millisecond precision.
 */
package com.obnerex.community.feedback

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes a time in epoch milliseconds as an ISO 8601 UTC date.
 */
class Iso8601Serializer : JsonSerializer<Long>() {
    override fun serialize(value: Long, gen: JsonGenerator, serializers: SerializerProvider) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe. For
        // example, 0 is written as 1970-01-01T00:00:00.000Z.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        gen.writeString(format.format(Date(value)))
    }
}
