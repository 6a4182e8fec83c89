/*
 * Coroutine body launched by RecreateActivityReceiver; calls recreate, which sets activityReset
 * first.
 */
package com.obnerex.community.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Recreates [activity]
 */
internal class CommunitiesWebviewActivityRecreateActivityReceiverOnReceiveClosure(
    private val activity: CommunitiesWebviewActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.recreate()
    }
}
