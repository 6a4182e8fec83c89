/*
 * Turns a string into an absolute http or https URI wrapped in AbsoluteUrl, or into NotResolvable.
 * Strings starting with a slash are resolved against the current community URL read from a
 * StateFlow. Any other string must parse with a scheme.
 */
package com.obnerex.community.uri

import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

import kotlinx.coroutines.flow.StateFlow

sealed class AbsoluteUrlResult {
    /**
     * The private constructor means only absoluteUrl creates instances; the value also acts as a
     * CharSequence over the URI's string.
     */
    data class AbsoluteUrl private constructor(val value: URI) : AbsoluteUrlResult(),
        CharSequence by value.toString() {
        companion object {
            fun String.absoluteUrl(currentCommunityUrl: StateFlow<URI?>): AbsoluteUrlResult {
                return when {
                    startsWith("/") -> {
                        val url = currentCommunityUrl.value
                        when (url) {
                            null -> NotResolvable
                            else -> try {
                                AbsoluteUrl(appendPath(url, this))
                            } catch (e: URISyntaxException) {
                                NotResolvable
                            }
                        }
                    }
                    else -> {
                        try {
                            val asUri = URI(this)
                            val protocol = asUri.scheme?.lowercase(Locale.US)
                            when {
                                // A schemeless string such as "h/page" ends here.
                                protocol.isNullOrEmpty() -> NotResolvable
                                protocol != "https" && protocol != "http" -> NotResolvable
                                else -> AbsoluteUrl(asUri)
                            }
                        } catch (e: URISyntaxException) {
                            NotResolvable
                        }
                    }
                }
            }

            private fun appendPath(base: URI, pathEtc: String): URI {
                return if (pathEtc.isNotEmpty()) {
                    val uri = URI(pathEtc)
                    // Only the base's scheme, authority and path are kept, so its query and
                    // fragment are dropped; normalize removes "." and ".." segments.
                    URI(
                        base.scheme,
                        base.authority,
                        base.path + uri.path,
                        uri.query,
                        uri.fragment
                    ).normalize()
                } else {
                    base
                }
            }
        }
    }

    object NotResolvable : AbsoluteUrlResult()
}
