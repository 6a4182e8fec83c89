/*
 * Shows a loading indicator on the web view of the navigation context at the given index. It hides
 * the indicator once that context's JavaScript bridge reports ready, or after thirty seconds.
 */
package com.obnerex.community.navigation

import com.obnerex.community.app.GlobalServices

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class TabNavigator2LoadingIndicatorClosure(val navigator: TabNavigator2) : suspend (Int) -> Unit {

    override suspend fun invoke(navIdx: Int) {
        val navContext = navigator.navContextManager.elementAt(navIdx)

        navContext.webView.value.showLoadingIndicator()
        try {
            // A timeout is logged and then the indicator is hidden. Any other exception skips the
            // hide and propagates to the caller.
            withTimeout(TimeUnit.SECONDS.toMillis(30)) {
                navContext.internalBridgeJsInterface.value.awaitJSReady()
            }
        } catch (e: TimeoutCancellationException) {
            GlobalServices.logger.w("AwaitJSReady callback timeout. NavIdx: $navIdx")
        }
        navContext.webView.value.hideLoadingIndicator()
    }
}
