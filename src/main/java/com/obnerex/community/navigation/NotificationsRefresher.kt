package com.obnerex.community.navigation

import com.obnerex.community.bridge.JavaScriptAPI

/** Asks the page of a [NavContext] to refresh its notifications. */
class NotificationsRefresher(private val navContext: NavContext) {
    suspend fun refresh() {
        // The refresh is JavaScript run in the page the web view currently holds.
        navContext.webView.value.evaluateJavaScript(JavaScriptAPI.refreshNotifications())
    }
}
