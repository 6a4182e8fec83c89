/*
 * Converts the current token's text with SfdcId.from, so invalid IDs throw; a null parser yields
 * the text "null", which is rejected.
 */
package com.obnerex.community.sfdcid

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class SfdcIdDeserializer : StdDeserializer<SfdcId>(SfdcId::class.java) {

    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): SfdcId {
        return SfdcId.from(p?.text.toString())
    }
}
