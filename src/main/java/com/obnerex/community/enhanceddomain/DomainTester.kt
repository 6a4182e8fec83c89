/*
 * Lets callers suspend until a WebView load finishes, or check whether it has.
 */
package com.obnerex.community.enhanceddomain

interface DomainTester {
    suspend fun awaitWebViewLoaded()
    val loaded: Boolean
}
