/*
 * Coroutine body launched from onNewIntent. It marks the notification carried by the captured
 * intent as read and passes the activity along.
 */
package com.obnerex.community.activity

import android.content.Intent
import com.obnerex.community.push.markNotificationAsRead
import kotlinx.coroutines.CoroutineScope

/**
 * Mark a notification as read on intent receive
 */
internal class CommunitiesWebviewActivityOnNewIntentClosure(
    private val intent: Intent,
    private val activity: CommunitiesWebviewActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        intent.markNotificationAsRead(activity)
    }
}
