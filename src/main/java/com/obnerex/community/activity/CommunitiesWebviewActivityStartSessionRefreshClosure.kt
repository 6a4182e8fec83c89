/*
 * Start callback given to StartSessionRefreshDelegate. It forwards to onStartSessionRefresh and
 * ignores the completion callback it receives.
 */
package com.obnerex.community.activity

import com.obnerex.community.sessionrefresh.CompleteSessionRefreshCallback

/**
 * Notifies [activity] that a session refresh has started
 */
internal class CommunitiesWebviewActivityStartSessionRefreshClosure(
    private val activity: CommunitiesWebviewActivity
) : suspend (CompleteSessionRefreshCallback) -> Unit {
    override suspend fun invoke(callback: CompleteSessionRefreshCallback) {
        activity.onStartSessionRefresh()
    }
}
