/*
 * Compares two URIs and maps a single URI to an index.
 */
package com.obnerex.community.navigation

import java.net.URI

interface UrlMatcher {
    fun isMatch(first: URI, second: URI): Boolean

    fun indexOf(url: URI): Int
}
