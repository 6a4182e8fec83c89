/*
 * A suspending function object that calls refreshBackgroundTabs on the manager it was built with,
 * whichever coroutine scope runs it.
 */
package com.obnerex.community.navigation

import kotlinx.coroutines.CoroutineScope

internal class NativeNavigationManagerUpdateTabsReceiverOnReceiveClosure(
    private val manager: NativeNavigationManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.refreshBackgroundTabs()
    }
}
