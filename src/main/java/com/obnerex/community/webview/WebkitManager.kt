/*
 * Classifies a WebKit version, given as a number or parsed from a user agent, and publishes it
 * through a deferred that getVersion awaits. Callers suspend until a version is set; setting again
 * after completion swaps in a fresh deferred, so earlier awaiters keep the old value.
 */
package com.obnerex.community.webview

import kotlinx.coroutines.CompletableDeferred

class WebkitManager {
    sealed class Version {
        // User agent detected but was unable to find webkit version
        object Unknown : Version()

        data class Valid(val value: Int) : Version()
        data class Invalid(val value: Int) : Version()
    }

    private var deferredVersion = CompletableDeferred<Version>()

    /**
     * @param value WebKit version to classify and publish
     */
    fun setVersion(value: Int) {
        // Versions 1 to 54 and negatives are Invalid, e.g. 54 gives Invalid(54), while 55 gives
        // Valid(55).
        setVersion(
            when (value) {
                in 1 until 55 -> Version.Invalid(value)
                in Int.MIN_VALUE until 0 -> Version.Invalid(value)
                else -> Version.Valid(value)
            }
        )
    }

    private fun setVersion(version: Version) {
        deferredVersion =
            if (deferredVersion.isCompleted) {
                CompletableDeferred()
            } else {
                deferredVersion
            }
        deferredVersion.complete(version)
    }

    suspend fun getVersion(): Version {
        return deferredVersion.await()
    }

    fun setVersionFromUserAgent(userAgent: String) {
        val chromeRegex = Regex("(chrome/)+([\\d+]+)", RegexOption.IGNORE_CASE)
        val number = chromeRegex.find(userAgent)?.groupValues?.get(2)?.toIntOrNull()
        if (number == null) {
            setVersion(Version.Unknown)
        } else {
            setVersion(number)
        }
    }
}
