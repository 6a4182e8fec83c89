@file:JvmName("AndroidExtensionsKt")

package com.obnerex.community.uri

import android.net.Uri

import java.net.URI
import java.net.URL

/** Convenience extension to get [Uri] for Android platform */
val URI.androidUri: Uri get() = Uri.parse(this.toString())

/** Convenience extension to get [Uri] for Android platform */
fun URL.getAndroidUri(): Uri = Uri.parse(this.toString())

/**
 * A null host or a null list gives false. "*.a.com" matches hosts ending in ".a.com". A lone "*"
 * is compared exactly.
 */
fun URI.checkAllowListSubdomain(patterns: List<String>?): Boolean {
    val host = host ?: return false
    val listOfPatterns = patterns ?: return false
    return listOfPatterns.any { pattern ->
        if (pattern.startsWith("*") && pattern.removePrefix("*") != "") host.endsWith(pattern.removePrefix("*")) else host == pattern
    }
}
