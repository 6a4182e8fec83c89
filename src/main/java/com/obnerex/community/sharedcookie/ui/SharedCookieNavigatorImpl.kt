package com.obnerex.community.sharedcookie.ui

import android.app.Activity
import android.webkit.WebView

/**
 * Closes the shared cookie screen and moves through the history of its [webView].
 */
class SharedCookieNavigatorImpl(
    private val activity: Activity,
    private val webView: WebView
) : SharedCookieNavigator {

    /**
     * Closing ends the hosting activity, not only the web view.
     */
    override fun close() {
        activity.finish()
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun goForward() {
        webView.goForward()
    }
}
