/*
 * Turns a deep-link pattern string into a URI, and writes it back to JSON as that URI's string.
 * Equality and hashing use only the URI.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer

import java.io.Serializable
import java.net.URI

@JsonFormat(shape = JsonFormat.Shape.STRING)
@JsonSerialize(using = ToStringSerializer::class)
class DeepLinkPattern @JsonCreator constructor(str: String) : Serializable {
    // A bare "scheme://" pattern matches any host of that scheme
    @field:JsonIgnore
    val uri: URI = if (str.split(":", limit = 2)[1] == "//")
        URI(str.split(":", limit = 2)[0], "//*", null)
    else
        URI(str)

    /**
     * ToStringSerializer writes this value, so it defines the JSON form.
     */
    override fun toString() = uri.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeepLinkPattern

        if (uri != other.uri) return false

        return true
    }

    override fun hashCode() = uri.hashCode()
}
