/*
 * Writes an SfdcId as its 18-character string and a null value as JSON null; when the generator is
 * null, nothing is written.
 */
package com.obnerex.community.sfdcid

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer

class SfdcIdSerializer : StdSerializer<SfdcId>(SfdcId::class.java) {

    override fun serialize(value: SfdcId?, gen: JsonGenerator?, provider: SerializerProvider?) {
        when (value) {
            null -> gen?.writeNull()
            else -> gen?.writeString(value.toString())
        }
    }
}
