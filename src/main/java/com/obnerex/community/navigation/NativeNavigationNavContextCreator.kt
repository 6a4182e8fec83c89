/*
 * Builds a NavContext for a given location from one activity and a fixed set of services supplied
 * once at construction. Every call passes the same activity and service instances, so only the
 * location differs between the contexts it returns.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.AiltnSendLogsHandler
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.downloads.NativeDownloadManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.obnerex.community.webview.WebkitManager
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NativeNavigationNavContextCreator(
    private val activity: CommunitiesWebviewActivity,
    private val sessionRefreshManager: SessionRefreshManager,
    private val logger: Logger,
    private val webkitManager: WebkitManager,
    private val userManager: UserManager,
    private val networkConnectivity: NetworkConnectivity,
    private val ailtnSendLogsHandler: AiltnSendLogsHandler,
    private val nativeDownloadManager: NativeDownloadManager,
    private val markerScope: MarkerScope<GlobalMarker>,
) : NavContextCreator {
    /**
     * Switches to the main dispatcher before calling NavContext, so construction runs on the main
     * thread whichever thread the caller suspends from. The location may be null and is passed
     * through without any check.
     */
    override suspend fun create(location: URI?): NavContext = withContext(Dispatchers.Main) {
        NavContext(
            location,
            activity,
            sessionRefreshManager,
            logger,
            webkitManager,
            userManager,
            networkConnectivity,
            ailtnSendLogsHandler,
            nativeDownloadManager,
            markerScope,
        )
    }
}
