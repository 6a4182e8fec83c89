/*
 * Reloads a navigation context by force-loading the URL its web view currently shows.
 */
package com.obnerex.community.navigation

import com.obnerex.community.navigation.urlloader.LoadUrlMode

import java.net.URI

import kotlinx.coroutines.CoroutineScope

internal class TabNavigator2RefreshBackgroundTabClosure(private val navContext: NavContext) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The URI constructor throws if the web view's current URL is not valid URI syntax.
        navContext.loadUrl(LoadUrlMode.Force(URI(navContext.webView.value.url)))
    }
}
