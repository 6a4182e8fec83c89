/*
 * Joins URL loading and the awaited-load callback into one contract, with suspend access to the
 * WebView, its chrome client and JavaScript interfaces, plus script and promise evaluation.
 */
package com.obnerex.community.navigation

import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.navigation.urlloader.UrlLoader2
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.JsInterfaceManager
import com.obnerex.community.webview.PromiseResult

interface CurrentNavDelegate : UrlLoader2, UrlLoaderAwaitLoadedCallback {
    /**
     * Returns the WebView.
     */
    suspend fun getWebView(): CommunityWebView
    suspend fun getWebChromeClient(): CommunityWebChromeClient
    suspend fun getJsInterfaceManager(): JsInterfaceManager
    suspend fun getInternalBridgeJsInterface(): InternalBridgeJsInterface
    /**
     * Unlike the other queries here, this one does not suspend, so it can be called outside a
     * coroutine.
     */
    fun isReady(): Boolean

    /**
     * Yields the WebView's own evaluation result rather than a PromiseResult.
     */
    suspend fun evaluateJavaScript(javaScript: String): CommunityWebView.EvaluationResult

    /**
     * Evaluates the given [promiseJavaScript] and returns its result.
     */
    suspend fun evaluatePromise(promiseJavaScript: String): PromiseResult
}
