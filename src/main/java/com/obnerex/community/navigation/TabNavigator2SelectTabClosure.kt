/*
 * Switches to a newly chosen tab. The more tab only opens its menu. Any other tab gets a loading
 * view, then the menu closes, then the tab is shown and loaded, in that order.
 */
package com.obnerex.community.navigation

import kotlinx.coroutines.CoroutineScope

internal class TabNavigator2SelectTabClosure(
    private val isMoreTab: Boolean,
    private val navigator: TabNavigator2,
    private val idx: Int
) : suspend (CoroutineScope) -> Unit {
    // Select the other tab
    override suspend fun invoke(scope: CoroutineScope) {
        if (isMoreTab) {
            navigator.showMoreTabMenu()
            return
        }

        navigator.showLoadingView(idx)
        navigator.hideMoreTabMenu()

        navigator.showTab(idx, false)
        navigator.loadTab()
    }
}
