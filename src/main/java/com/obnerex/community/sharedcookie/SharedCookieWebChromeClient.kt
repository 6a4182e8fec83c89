package com.obnerex.community.sharedcookie

import android.webkit.WebChromeClient

/**
 * [WebChromeClient] used by the shared cookie [android.webkit.WebView].
 */
class SharedCookieWebChromeClient : WebChromeClient()
