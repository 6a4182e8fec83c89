package com.obnerex.community.navigation

import android.graphics.Color

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

/**
 * Parses a color string into a color int; values that cannot be parsed become null.
 */
class ColorIntDeserializer : StdDeserializer<Int>(Int::class.java) {
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Int? {
        // A null parser or null text yields null rather than an error.
        return p?.valueAsString?.let { value ->
            try {
                Color.parseColor(value)
            } catch (it: IllegalArgumentException) {
                null
            }
        }
    }
}
