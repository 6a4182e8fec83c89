/*
 * Sets a state flow to true when a page finishes loading. awaitWebViewLoaded suspends until that
 * happens and returns at once if it already has.
 */
package com.obnerex.community.enhanceddomain

import android.webkit.WebView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class DomainTestingWebViewClient : DomainTesterClient() {
    private val isLoaded = MutableStateFlow(false)
    override val loaded: Boolean get() = isLoaded.value
    override suspend fun awaitWebViewLoaded() {
        isLoaded.first { it }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Nothing sets the flag back to false, so later page loads do not re-arm the wait.
        isLoaded.value = true
    }
}
