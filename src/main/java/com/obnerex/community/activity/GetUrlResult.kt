package com.obnerex.community.activity

import java.net.URI

internal sealed class GetUrlResult {
    data class Success(val url: URI) : GetUrlResult()

    /**
     * The URL was valid but empty.
     */
    object SuccessButEmpty : GetUrlResult()

    /**
     * This keeps the testUrl failure so callers can tell empty, invalid and unreachable apart.
     */
    data class Error(val testUrlError: TestUrlResult.Error) : GetUrlResult()
}
