/*
 * Builds a JsInterfaceManager whose web view, interfaces and injected script path all come from
 * one NavContext, read when invoke runs.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.webview.JsInterfaceManager

/**
 * Creates a [JsInterfaceManager] from the web view and the lazily created interfaces held by a
 * [NavContext].
 */
internal class NavContextJsInterfaceManagerClosure(
    private val logger: Logger,
    private val activity: CommunitiesWebviewActivity,
    private val navContext: NavContext,
) : () -> JsInterfaceManager {
    /**
     * The internal bridge and promise interfaces are read through value only here, when a manager
     * is built, while bridgeJsInterface is passed as is.
     */
    override fun invoke(): JsInterfaceManager = JsInterfaceManager(
        logger = logger,
        activity = activity,
        webView = navContext.webView,
        internalBridgeJsInterface = navContext.internalBridgeJsInterface.value,
        bridgeJsInterface = navContext.bridgeJsInterface,
        promiseJsInterface = navContext.promiseJsInterface.value,
        injectedJsPath = navContext.injectedJsPath,
    )
}
