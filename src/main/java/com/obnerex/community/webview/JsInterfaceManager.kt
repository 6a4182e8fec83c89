package com.obnerex.community.webview

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.interfaces.JsInterface
import com.obnerex.community.interfaces.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds the [JsInterface]s to a [CommunityWebView], each under its [JsInterface.jsName], and
 * injects the script at [injectedJsPath] (relative to the assets folder) that gives the page its
 * side of them.
 */
class JsInterfaceManager(
    private val logger: Logger,
    activity: CommunitiesWebviewActivity,
    private val webView: Lazy<CommunityWebView>,
    private val injectedJsPath: File = File("bridge-interface.js"),
) {
    private val jsInterfaces = mutableMapOf<String, JsInterface>()

    constructor(
        logger: Logger,
        activity: CommunitiesWebviewActivity,
        webView: Lazy<CommunityWebView>,
        internalBridgeJsInterface: InternalBridgeJsInterface,
        bridgeJsInterface: BridgeJsInterface,
        promiseJsInterface: PromiseJsInterface,
        injectedJsPath: File,
    ) : this(logger, activity, webView, injectedJsPath) {
        put(internalBridgeJsInterface.jsName, internalBridgeJsInterface)
        put(bridgeJsInterface.jsName, bridgeJsInterface)
        put(promiseJsInterface.jsName, promiseJsInterface)
    }

    /** Keeps [jsInterface] and adds it to the web view at once, so that the first page loaded sees it. */
    fun put(key: String, jsInterface: JsInterface) {
        jsInterfaces[key] = jsInterface
        webView.value.addJavascriptInterface(jsInterface, jsInterface.jsName)
    }

    /** Adds every interface to the web view; the page sees them from its next load on. */
    suspend fun injectInterfaces() = withContext(Dispatchers.Main) {
        for (jsInterface in jsInterfaces.values) {
            webView.value.addJavascriptInterface(jsInterface, jsInterface.jsName)
        }
    }

    /** Evaluates the injected script in the current page. */
    suspend fun injectSources() {
        val result = webView.value.evaluateJavaScript(injectedJsPath)
        if (result is CommunityWebView.EvaluationResult.Error) {
            logger.w("The script $injectedJsPath could not be injected: $result")
        }
    }
}
