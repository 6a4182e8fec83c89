/*
 * Suspending hook mapping a possibly null web request to an optional response.
 */
package com.obnerex.community.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

interface RequestInterceptor {
    suspend fun respond(request: WebResourceRequest?): WebResourceResponse?
}
