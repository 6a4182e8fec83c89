/*
 * Packages the collaborators of the Javascript bridge into a no-argument function that builds an
 * InternalBridgeJsInterface on demand. The constructor only stores them, and nothing is built
 * until invoke is called, so the caller decides when the bridge comes into existence.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.AiltnSendLogsHandler
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.UserManager

/**
 * Creates the [InternalBridgeJsInterface] used by the Javascript layer contained in the
 * [com.obnerex.community.webview.CommunityWebView]. The activity serves as its coroutine scope.
 */
internal class NavContextInternalBridgeJsInterfaceClosure(
    private val logger: Logger,
    private val networkConnectivity: NetworkConnectivity,
    private val ailtnSendLogsHandler: AiltnSendLogsHandler,
    private val userManager: UserManager,
    private val activity: CommunitiesWebviewActivity,
    private val markerScope: MarkerScope<GlobalMarker>,
) : () -> InternalBridgeJsInterface {
    /**
     * Each call constructs a new InternalBridgeJsInterface, but all instances share the same
     * stored logger, connectivity checker, log handler, user manager and marker scope.
     */
    override fun invoke(): InternalBridgeJsInterface = InternalBridgeJsInterface(
        logger = logger,
        networkConnectivity = networkConnectivity,
        ailtnSendLogsHandler = ailtnSendLogsHandler,
        userManager = userManager,
        scope = activity,
        markerScope = markerScope,
    )
}
