/*
 * Wraps the suspending function that begins a refresh, handing it the completion callback.
 */
package com.obnerex.community.sessionrefresh

class StartSessionRefreshDelegate(
    val onStartSessionRefresh: suspend (CompleteSessionRefreshCallback) -> Unit
)
