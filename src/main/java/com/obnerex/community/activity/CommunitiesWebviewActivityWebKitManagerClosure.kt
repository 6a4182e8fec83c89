/*
 * Lazy initializer for webKitManager, creating a new WebkitManager on first access.
 */
package com.obnerex.community.activity

import com.obnerex.community.webview.WebkitManager

internal object CommunitiesWebviewActivityWebKitManagerClosure : (() -> WebkitManager) {
    override fun invoke(): WebkitManager {
        return WebkitManager()
    }
}
