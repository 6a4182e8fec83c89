/*
 * Builds Promise objects that run suspend work in the given scope and report outcomes to the page.
 * All of them share one evaluator and one JSON converter.
 */
package com.obnerex.community.bridge

import com.obnerex.community.webview.CommunityWebView
import kotlinx.coroutines.CoroutineScope

class BridgePromiseManager internal constructor(private val scope: CoroutineScope, private val webView: CommunityWebView) {
    private val javaScriptEvaluator: JavaScriptEvaluator = object : JavaScriptEvaluator {
        override suspend fun eval(code: String): String? {
            // Maps an object result to its data string and an empty result to null, and throws an
            // IllegalStateException once the web view is destroyed.
            return when (val result = webView.evaluateJavaScript(code)) {
                is CommunityWebView.EvaluationResult.JavaScript.Object -> result.data
                is CommunityWebView.EvaluationResult.JavaScript.Empty -> null
                is CommunityWebView.EvaluationResult.Error.WebViewDestroyed -> {
                    error("WebView has been destroyed.")
                }
            }
        }
    }
    private val jsonConverter = BridgeJsonConverter()

    fun <T> promise(block: suspend () -> T): Promise<T> {
        return Promise(javaScriptEvaluator, jsonConverter, scope, block)
    }

    /**
     * The block only rethrows t, so this promise always settles as Result.Error and fires catch_
     * and finally_ callbacks but never then.
     */
    fun reject(t: Throwable) = Promise<Nothing>(javaScriptEvaluator, jsonConverter, scope) {
        throw t
    }
}
