package com.obnerex.community.webview

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.interfaces.JsInterface
import com.obnerex.community.interfaces.Logger
import java.io.File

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
    /**
     * Adds the three bridge interfaces at construction; since put reads webView.value, this forces
     * the lazy web view to be created here.
     */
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

    /** Adds [jsInterface] to the web view at once, so that the first page loaded sees it ([key] is the caller's name for it). */
    fun put(key: String, jsInterface: JsInterface) {
        // Registered under jsInterface.jsName, the name the page's script sees.
        webView.value.addJavascriptInterface(jsInterface, jsInterface.jsName)
    }

    /** The engine's call once the web view is set up: each interface is already added, as it was put. */
    suspend fun injectInterfaces() = Unit

    /** Evaluates the injected script in the current page. */
    suspend fun injectSources() {
        // A failed evaluation is only logged as a warning; the call still returns normally.
        val result = webView.value.evaluateJavaScript(injectedJsPath)
        if (result is CommunityWebView.EvaluationResult.Error) {
            logger.w("The script $injectedJsPath could not be injected: $result")
        }
    }
}
