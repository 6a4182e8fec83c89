/*
 * Validates 15- or 18-character Salesforce IDs and turns them into the 18-character form by
 * appending a three-character checksum built from letter case. Instances can only be created
 * through the companion's from, so every instance holds a checked 18-character value. Equality,
 * hashing and toString all use that value, and Jackson uses the paired serializer and deserializer
 * for JSON.
 */
package com.obnerex.community.sfdcid

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

/**
 * A Salesforce ID.
 */
@JsonDeserialize(using = SfdcIdDeserializer::class)
@JsonSerialize(using = SfdcIdSerializer::class)
class SfdcId private constructor(val id: String) : CharSequence by id {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SfdcId

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return id
    }

    companion object {
        private val VALID_ID = Pattern.compile("^[0-9A-Za-z]{5}0([0-9A-Za-z]{12}|[0-9A-Za-z]{9})\$")
        /**
         * Must stay below VALID_ID, because from needs the pattern during class initialisation;
         * fifteen zeros have no upper-case letters, so each block gives 'A' and the result is
         * "000000000000000AAA".
         */
        private val EMPTY = from("000000000000000")

        @JvmStatic
        fun from(text: CharSequence): SfdcId {
            // Surrounding whitespace is accepted, and error messages show the trimmed text.
            val trimmed = text.toString().trim()
            if (trimmed.length != 15 && trimmed.length != 18) {
                throw IllegalArgumentException("Invalid id: $trimmed")
            }
            if (!VALID_ID.matcher(trimmed).matches()) {
                throw IllegalArgumentException("Invalid id: $trimmed")
            }

            val in15 = if (trimmed.length == 18) trimmed.subSequence(0, 15) else trimmed
            val b = StringBuilder(18).append(in15)

            // Each block of 5 characters encodes its upper-case positions as one checksum character
            for (i in 0..2) {
                // Bit j is set when the j-th character of the block is upper case, e.g. block
                // "a0B0C" sets bits 2 and 4, giving 20.
                var flags = 0
                for (j in 0..4) {
                    val c = in15[i * 5 + j]
                    if (c in 'A'..'Z') {
                        flags += 1 shl j
                    }
                }
                // Flags range from 0 to 31: 0–25 map to 'A'–'Z' (20 gives 'U') and 26–31 map to
                // '0'–'5'.
                if (flags <= 25) {
                    b.append(('A'.toInt() + flags).toChar())
                } else {
                    b.append(('0'.toInt() + flags - 26).toChar())
                }
            }

            val out18 = b.toString()

            // An 18-character input must carry exactly this checksum, so a wrong suffix or changed
            // letter case is rejected.
            if (trimmed.length == 18 && trimmed != out18) {
                throw IllegalArgumentException("Invalid id: $trimmed")
            }

            return SfdcId(out18)
        }

        @JvmStatic
        fun fromNullable(text: CharSequence?): SfdcId? {
            return if (text == null) {
                null
            } else {
                from(text)
            }
        }

        @JvmStatic
        fun empty(): SfdcId = EMPTY
    }
}
