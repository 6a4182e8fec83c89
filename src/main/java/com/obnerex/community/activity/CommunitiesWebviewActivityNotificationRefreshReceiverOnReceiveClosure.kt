/*
 * Coroutine body launched by NotificationRefreshReceiver, asking the activity's navigation manager
 * to refresh notifications on the activity's main scope.
 */
package com.obnerex.community.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the notification bell of [activity]
 */
internal class CommunitiesWebviewActivityNotificationRefreshReceiverOnReceiveClosure(
    private val activity: CommunitiesWebviewActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.nativeNavigationManager.refreshNotifications()
    }
}
