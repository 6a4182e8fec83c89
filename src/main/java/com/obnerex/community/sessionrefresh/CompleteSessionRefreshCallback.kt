/*
 * Lets a refresh starter report back once a session refresh has finished.
 */
package com.obnerex.community.sessionrefresh

interface CompleteSessionRefreshCallback {
    suspend fun onCompleteSessionRefresh()
}
