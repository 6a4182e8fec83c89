/*
 * Suspending waits for page bootstrap, which may yield a string, and for JavaScript readiness.
 */
package com.obnerex.community.navigation

interface UrlLoaderAwaitLoadedCallback {
    suspend fun awaitBootstrapped(): String?
    suspend fun awaitJSReady()
}
