/*
 * Builds and wires together one web page context: the WebView, its loading wrapper, the Cordova
 * engine, its web and chrome clients, and the JavaScript bridge objects that page script can call.
 * Almost every piece is created lazily. Several pieces receive a Lazy rather than a value, so that
 * mutually dependent pieces such as the engine and its clients can be built without a cycle.
 * Construction ends by forcing the Cordova web view, which in turn builds the engine, the WebView
 * and the clients. URL loading, record opening and readiness waits are passed on to a URL loader
 * and to the internal bridge interface.
 */
package com.obnerex.community.navigation

import android.media.AudioManager
import android.view.View
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.AiltnSendLogsHandler
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.bridge.ActionDispatcher
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.bridge.BridgePromiseManager
import com.obnerex.community.downloads.NativeDownloadManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.navigation.urlloader.LoadUrlMode
import com.obnerex.community.navigation.urlloader.UrlLoader2
import com.obnerex.community.navigation.urlloader.UrlLoader2Impl
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.obnerex.community.uri.uriOrNull
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.CommunityWebViewClient
import com.obnerex.community.webview.CommunityWebViewEngine
import com.obnerex.community.webview.JsInterfaceManager
import com.obnerex.community.webview.PromiseJsInterface
import com.obnerex.community.webview.WebkitManager
import com.obnerex.community.webview.wrapInLoadingView
import java.net.URI
import java.util.Locale
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaWebViewImpl
import java.io.File

class NavContext(
    var location: URI?,
    activity: CommunitiesWebviewActivity,
    sessionRefreshManager: SessionRefreshManager,
    logger: Logger,
    webkitManager: WebkitManager,
    userManager: UserManager,
    networkConnectivity: NetworkConnectivity,
    ailtnSendLogsHandler: AiltnSendLogsHandler,
    nativeDownloadManager: NativeDownloadManager,
    markerScope: MarkerScope<GlobalMarker>,
) : UrlLoader2, UrlLoaderAwaitLoadedCallback {

    /**
     * Reads the WebView's current URL string and returns null when the WebView has no URL;
     * otherwise it returns whatever uriOrNull gives for that string.
     */
    internal fun getCurrentUrl(): URI? {
        return webView.value.url?.uriOrNull()
    }

    internal val injectedJsPath by lazy {
        File("bridge-interface.js")
    }

    internal val actionDispatcher by lazy {
        ActionDispatcher()
    }

    internal val bridgePromiseManager by lazy {
        BridgePromiseManager(activity, webView.value)
    }

    val internalBridgeJsInterface: Lazy<InternalBridgeJsInterface> = lazy {
        InternalBridgeJsInterface(
            logger,
            networkConnectivity,
            ailtnSendLogsHandler,
            userManager,
            activity,
            markerScope,
        )
    }

    val promiseJsInterface: Lazy<PromiseJsInterface> = lazy {
        PromiseJsInterface(webView, activity)
    }

    internal val bridgeJsInterface by lazy {
        BridgeJsInterface(
            logger,
            activity,
            userManager,
            bridgePromiseManager,
            actionDispatcher,
            nativeDownloadManager,
            markerScope,
        )
    }

    /**
     * Registers the three bridge objects under the names page script uses to reach them, so
     * creating this manager also creates all three interfaces.
     */
    val jsInterfaceManager: Lazy<JsInterfaceManager> = lazy {
        JsInterfaceManager(logger, activity, webView).also {
            it.put("bridgeJsInterface", bridgeJsInterface)
            it.put("internalBridgeJsInterface", internalBridgeJsInterface.value)
            it.put("promiseJsInterface", promiseJsInterface.value)
        }
    }

    /**
     * The engine takes jsInterfaceManager, webViewClient and webChromeClient as Lazy holders
     * because the web view client needs the engine itself. Passing values here would make the two
     * initializers call each other endlessly.
     */
    internal val engine by lazy {
        CommunityWebViewEngine(
            activity,
            webView.value,
            jsInterfaceManager,
            webViewClient,
            webChromeClient,
            webkitManager,
        )
    }

    /**
     * Kept as a Lazy that several collaborators receive directly, so they can hold it before the
     * view exists.
     */
    val webView: Lazy<CommunityWebView> = lazy {
        CommunityWebView(activity, logger)
    }

    /**
     * The view to place in the layout: the WebView wrapped by wrapInLoadingView.
     */
    val rootView: Lazy<View> = lazy {
        webView.value.wrapInLoadingView()
    }
    internal val webViewClient: Lazy<CommunityWebViewClient> = lazy {
        CommunityWebViewClient(
            engine,
            activity,
            sessionRefreshManager,
            userManager,
            GlobalServices.requestInterceptor,
            jsInterfaceManager.value,
            markerScope = markerScope,
        )
    }
    val webChromeClient: Lazy<CommunityWebChromeClient> = lazy {
        CommunityWebChromeClient(activity, logger, engine)
    }

    /**
     * Builds the Cordova web view on the engine. It initializes it only if it is not already
     * initialized, using the interface, plugin entries and preferences read from the activity's
     * Cordova config.
     */
    val cordovaWebView: Lazy<CordovaWebViewImpl> = lazy {
        CordovaWebViewImpl(engine).apply {
            if (!isInitialized) {
                init(
                    cordovaInterface.value,
                    cordovaPluginEntries,
                    cordovaPreferences,
                )
            }

            // Runs even when init was skipped, so the Cordova interface always gets the plugin
            // manager.
            cordovaInterface.value.onCordovaInit(pluginManager)

            // Wire the hardware volume controls to control media if desired.
            val volumePref = cordovaPreferences.getString("DefaultVolumeStream", "")
            // The default is empty, so when the preference is absent the volume stream is left
            // alone. The comparison ignores case, so "Media" also selects STREAM_MUSIC.
            if ("media" == volumePref.lowercase(Locale.ROOT)) {
                activity.volumeControlStream = AudioManager.STREAM_MUSIC
            }
        }
    }

    /**
     * Parsed once and shared by the preferences and plugin entries below.
     */
    private val configXmlParser by lazy {
        ConfigXmlParser().apply {
            parse(activity)
        }
    }

    private val cordovaPreferences by lazy {
        configXmlParser.preferences
    }

    private val cordovaPluginEntries by lazy {
        configXmlParser.pluginEntries
    }

    val cordovaInterface: Lazy<CordovaInterfaceImpl> = lazy {
        CordovaInterfaceImpl(activity)
    }

    private val frontDoorManager by lazy {
        CommunityFrontDoorManager(activity, userManager)
    }

    private val webViewUrlLoader by lazy {
        NavContextWebViewUrlLoader(this)
    }

    /**
     * The current URL and location are passed as lambdas so the loader reads the latest values on
     * each call, including later changes to the mutable location.
     */
    private val urlLoader2 by lazy {
        UrlLoader2Impl(
            getCurrentUrl = { getCurrentUrl() },
            getLocation = { location },
            frontDoorManager,
            markerScope,
            webViewUrlLoader,
            webViewClient.value,
            internalBridgeJsInterface.value,
        )
    }

    /**
     * Navigation calls go straight to the URL loader, which is built on first use together with
     * the front door manager and the web view client.
     */
    override suspend fun loadUrl(mode: LoadUrlMode) = urlLoader2.loadUrl(mode)
    override suspend fun openRecord(
        pageRef: String,
        startPage: URI,
    ) = urlLoader2.openRecord(pageRef, startPage)

    override suspend fun reset() = urlLoader2.reset()

    private val notificationsRefresher by lazy {
        NotificationsRefresher(this)
    }

    /**
     * Delegates to a refresher built on first use with this context.
     */
    suspend fun refreshNotifications() = notificationsRefresher.refresh()

    /**
     * Both waits create the internal bridge interface if nothing has created it yet.
     */
    override suspend fun awaitBootstrapped() = internalBridgeJsInterface.value.awaitBootstrapped()
    override suspend fun awaitJSReady() = internalBridgeJsInterface.value.awaitJSReady()

    /**
     * Placed after every property so that all lazy delegates exist before this forces the Cordova
     * web view, which pulls in the engine, WebView and clients. Moved earlier, it would read
     * delegate fields that are not yet assigned.
     */
    init {
        cordovaWebView.value
    }
}
