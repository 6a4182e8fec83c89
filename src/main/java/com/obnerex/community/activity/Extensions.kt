package com.obnerex.community.activity

import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.faultcheck.testConnection
import java.net.URI

const val HTTPS_PREFIX = "https://"

internal fun testUrl(text: String, urlType: UrlType): TestUrlResult {
    val url = text.prependHttps()
    return if (url.equalsHttps()) {
        TestUrlResult.Error.Empty
    } else {
        try {
            val uri = urlType.convert(URI(url))
            when (val result = testConnection(uri)) {
                TestConnectionResult.Success -> TestUrlResult.Success(uri)
                is TestConnectionResult.Error -> TestUrlResult.Error.TestConnectionFailed(
                    uri,
                    result,
                )
            }
        } catch (ignored: Throwable) {
            // Any throwable from URI parsing, the conversion or the probe gives Invalid.
            TestUrlResult.Error.Invalid
        }
    }
}

private fun String.prependHttps(): String {
    return trim().let {
        if (it.startsWith(HTTPS_PREFIX, true)) {
            it
        } else {
            "$HTTPS_PREFIX$it"
        }
    }
}

private fun String.equalsHttps(): Boolean {
    return equals(HTTPS_PREFIX, true)
}
