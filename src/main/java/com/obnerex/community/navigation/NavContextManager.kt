/*
 * Keeps an ordered list of navigation contexts and forwards every delegate call to the context at
 * currentIdx. Until freeze runs, those calls suspend on a deferred that completes with the first
 * context. freeze fills the list once, sets the experience, and switches lookup to indexing.
 * experience must not be read before freeze.
 */
package com.obnerex.community.navigation

import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.navigation.urlloader.LoadUrlMode
import com.obnerex.community.navigation.urlloader.LoadUrlResult
import com.obnerex.community.navigation.urlloader.OpenRecordResult
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.JsInterfaceManager
import com.obnerex.community.webview.PromiseResult
import kotlinx.coroutines.CompletableDeferred
import java.net.URI

class NavContextManager : Iterable<NavContext>, CurrentNavDelegate {
    private val navContexts: MutableList<NavContext> = mutableListOf()
    private var isFrozen = false
    /**
     * Used only after freezing, to index navContexts; nothing here checks it against the list
     * size.
     */
    var currentIdx = 0

    /**
     * Completed by setFirst so that callers of getCurrent who arrive before freezing can resume.
     */
    private val first = CompletableDeferred<NavContext>()

    private fun setFirst(navContext: NavContext) {
        first.complete(navContext)
        navContexts.add(navContext)
    }

    lateinit var experience: Experience
        private set

    /**
     * Single-context mode: the list holds only this context.
     */
    fun freeze(first: NavContext) {
        setFirst(first)
        experience = Experience.SingleContext
        isFrozen = true
    }

    fun freeze(
        contexts: List<NavContext>,
        overflow: NavContext,
    ) {
        // contexts.first() throws on an empty list.
        setFirst(contexts.first())
        navContexts += contexts.drop(1)
        navContexts += overflow
        // The overflow context is added last, so its index is size minus one. For example, three
        // contexts plus overflow give overflowIdx 3.
        experience = Experience.OverflowSupported(overflowIdx = navContexts.size - 1)
        // The flag is set only after the list is filled, so indexed lookups never see a partly
        // built list.
        isFrozen = true
    }

    override fun iterator(): Iterator<NavContext> {
        return navContexts.iterator()
    }

    // Until frozen, waits for the first context to be set.
    internal suspend fun getCurrent(): NavContext = when {
        isFrozen -> navContexts[currentIdx]
        else -> first.await()
    }

    /**
     * Stays false before freezing, even though getCurrent can already resolve through the
     * deferred.
     */
    override fun isReady(): Boolean = isFrozen

    override suspend fun getWebView(): CommunityWebView =
        getCurrent().webView.value

    override suspend fun getWebChromeClient(): CommunityWebChromeClient =
        getCurrent().webChromeClient.value

    override suspend fun getJsInterfaceManager(): JsInterfaceManager =
        getCurrent().jsInterfaceManager.value


    override suspend fun getInternalBridgeJsInterface(): InternalBridgeJsInterface =
        getCurrent().internalBridgeJsInterface.value

    override suspend fun evaluateJavaScript(javaScript: String): CommunityWebView.EvaluationResult {
        return getCurrent().webView.value.evaluateJavaScript(javaScript)
    }

    override suspend fun evaluatePromise(promiseJavaScript: String): PromiseResult {
        // Goes through the context's promise interface, unlike evaluateJavaScript, which calls the
        // web view directly.
        return getCurrent().promiseJsInterface.value.eval(promiseJavaScript)
    }

    override suspend fun loadUrl(mode: LoadUrlMode): LoadUrlResult {
        return getCurrent().loadUrl(mode)
    }

    override suspend fun openRecord(pageRef: String, startPage: URI): OpenRecordResult {
        return getCurrent().openRecord(pageRef, startPage)
    }

    override suspend fun reset() {
        getCurrent().reset()
    }

    override suspend fun awaitBootstrapped(): String? {
        return getCurrent().awaitBootstrapped()
    }

    override suspend fun awaitJSReady() {
        getCurrent().awaitJSReady()
    }
}
