/*
 * Parses configured strings into URL patterns. An http(s) string that fits ABSOLUTE_URL becomes a
 * parsed URI, a slash-led string that fits RELATIVE_URL keeps its raw path, and anything else is
 * NotAPattern.
 */
package com.obnerex.community.uri

import java.net.URI

sealed class ManagedUrlPatternResult {

    object NotAPattern : ManagedUrlPatternResult()

    sealed class ManagedUrlPattern : ManagedUrlPatternResult() {

        data class RelativeUrlPattern(val path: String) : ManagedUrlPattern() {
            override fun toString(): String = path
        }

        data class AbsoluteUrlPattern(val url: URI) : ManagedUrlPattern() {
            override fun toString(): String = url.toString()
        }

        companion object {
            fun String.managedUrlPattern(): ManagedUrlPatternResult {
                val urlPattern = this
                return when {
                    // The absolute form is tried first. A string with neither a scheme nor a
                    // leading slash, such as "example.com/a", yields NotAPattern.
                    urlPattern.matches(ABSOLUTE_URL) -> AbsoluteUrlPattern(URI(urlPattern))
                    urlPattern.matches(RELATIVE_URL) -> RelativeUrlPattern(urlPattern)
                    else -> NotAPattern
                }
            }
        }
    }
}

private val ABSOLUTE_URL =
    "^(https?://)([\\da-zA-Z.-]+\\.[a-zA-Z.]{2,6}|[\\d.]+)([/:?=&#]{1}[\\da-zA-Z.-]+)*[/?]?\$".toRegex()
private val RELATIVE_URL =
    "^(/)([\\da-zA-Z.-]*|[\\d.]+)([/:?=&#]{1}[\\da-zA-Z.-]+)*[/?]?\$".toRegex()
