/*
 * Models the outcome of checking a URL: a parsed URI on success, or an empty, invalid or
 * connection-failure error.
 */
package com.obnerex.community.activity

import com.obnerex.community.faultcheck.TestConnectionResult
import java.net.URI

sealed class TestUrlResult {
    data class Success(val url: URI) : TestUrlResult()
    sealed class Error : TestUrlResult() {
        object Empty : Error()
        object Invalid : Error()
        /**
         * Keeps the URI together with the connection error, so a caller can still accept the URL.
         */
        data class TestConnectionFailed(
                val url: URI,
                val testConnectionError: TestConnectionResult.Error
        ) : Error()
    }
}
