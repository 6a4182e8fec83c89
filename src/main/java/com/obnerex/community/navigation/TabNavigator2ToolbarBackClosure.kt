/*
 * A coroutine action that passes a toolbar back press to the navigator's onBack.
 */
package com.obnerex.community.navigation

import kotlinx.coroutines.CoroutineScope

internal class TabNavigator2ToolbarBackClosure(private val navigator: TabNavigator2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        navigator.onBack()
    }
}
