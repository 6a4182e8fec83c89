/*
 * Handles a tap on the tab that is already selected. For the more tab it reopens the more-tab
 * menu; for any other tab it calls the navigator's homeTab.
 */
package com.obnerex.community.navigation

import kotlinx.coroutines.CoroutineScope

internal class TabNavigator2ReselectTabClosure(
    private val isMoreTab: Boolean,
    private val navigator: TabNavigator2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            isMoreTab -> {
                navigator.showMoreTabMenu()
            }
            !isMoreTab -> {
                navigator.homeTab()
            }
        }
    }
}
