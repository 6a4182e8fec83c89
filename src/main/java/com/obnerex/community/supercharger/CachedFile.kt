/*
 * Defines an ObjectBox entity for a cached HTTP response: the body bytes, URI, MIME type,
 * encoding, status code and reason phrase. It also adds the string conversions that the URL and
 * URI property converters call.
 */
package com.obnerex.community.supercharger

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.net.URI
import java.net.URL
import java.util.concurrent.TimeUnit

@Entity
data class CachedFile(
    val url: URI,
    val file: ByteArray,
    val mimetype: String,
    val encoding: String,
    val statusCode: Int = 200,
    val reasonPhrase: String = "OK",
    val keep: Boolean = false,
    val createdTime: Long = System.currentTimeMillis() + MAXIMUM_CACHE_TIME,
    @Id var id: Long = 0L
) {
    // keep and createdTime are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CachedFile

        if (url != other.url) return false
        // ByteArray has reference equality, so the body is compared by content; hashCode uses
        // contentHashCode to match.
        if (!file.contentEquals(other.file)) return false
        if (mimetype != other.mimetype) return false
        if (encoding != other.encoding) return false
        if (statusCode != other.statusCode) return false
        if (reasonPhrase != other.reasonPhrase) return false
        // The id is part of equality, so identical responses saved under different ids are not
        // equal.
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + file.contentHashCode()
        result = 31 * result + mimetype.hashCode()
        result = 31 * result + encoding.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + reasonPhrase.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    companion object {
        private val MAXIMUM_CACHE_TIME = TimeUnit.DAYS.toMillis(1)
    }
}

/**
 * The string form is used as the stored database column value.
 */
fun URL.convertToDatabaseValue() = this.toString()

fun URI.convertToDatabaseValue() = this.toString()
