/*
 * Adds a suspending reset to the bootstrap and JavaScript-readiness waits.
 */
package com.obnerex.community.navigation

interface UrlLoaderCallback : UrlLoaderAwaitLoadedCallback {
    suspend fun reset()
}
