/*
 * Coordinates the native navigation UI of the community activity and routes deep links into it.
 * onCreate and onNewIntent parse the incoming intent into a deep link held by EntryStateManager,
 * and onResume hands that link to a coroutine that refreshes the session, builds the UI once
 * through UiLoader, routes the link and refreshes notifications. Routing sends a link to
 * TabNavigator2, to the login flow or to the activity's own show methods. The uiState field makes
 * the build run only from NotBuilt, passing through Building to Built. Saved state, permission and
 * activity results go to nav contexts owned by NavContextManager, and every CurrentNavDelegate
 * member forwards to it unchanged.
 */
package com.obnerex.community.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.AiltnSendLogsHandler
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.DeepLink
import com.obnerex.community.deeplink.Source
import com.obnerex.community.downloads.NativeDownloadManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.start
import com.obnerex.community.navigation.urlloader.LoadUrlMode
import com.obnerex.community.navigation.urlloader.LoadUrlResult
import com.obnerex.community.navigation.urlloader.OpenRecordResult
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.obnerex.community.uri.Location2
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebView
import com.obnerex.community.webview.JsInterfaceManager
import com.obnerex.community.webview.PromiseResult
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.launch
import java.net.URI

/**
 * Manages how navigation in the native layer (bottom bar tabs, deep links, push-notifications,
 * etc...) works.
 *
 * It manages native UI state, while [NavContextManager]  manages actual navigation state, as well
 * as the associated WebViews/scripts/etc.. [NativeNavigationManager] implements [CurrentNavDelegate]
 * by forwarding every call to the [NavContextManager].
 */
class NativeNavigationManager(
    private val activity: CommunitiesWebviewActivity,
    logger: Logger,
    webkitManager: WebkitManager,
    private val userManager: UserManager,
    networkConnectivity: NetworkConnectivity,
    ailtnSendLogsHandler: AiltnSendLogsHandler,
    nativeDownloadManager: NativeDownloadManager,
    private val sessionRefreshManager: SessionRefreshManager,
    private val markerScope: MarkerScope<GlobalMarker>,
    private val navContextManager: NavContextManager = NavContextManager(),
) : CurrentNavDelegate, MarkerScope<GlobalMarker> by markerScope {
    /**
     * Takes the constructor dependencies that are not kept as fields, and is used here only by
     * UiLoader when it builds the UI.
     */
    private val navContextCreator =
        NativeNavigationNavContextCreator(
            activity = activity,
            sessionRefreshManager = sessionRefreshManager,
            logger = logger,
            webkitManager = webkitManager,
            userManager = userManager,
            networkConnectivity = networkConnectivity,
            ailtnSendLogsHandler = ailtnSendLogsHandler,
            nativeDownloadManager = nativeDownloadManager,
            markerScope = markerScope,
        )

    /**
     * Wraps the same navContextManager and is shared by TabNavigator2 and UiLoader, so both match
     * URLs against the same set of nav contexts.
     */
    private val urlMatcher = NavContextUrlMatcher(navContextManager)

    /**
     * Every tab selection, tab reset, record opening and background tab refresh in this class goes
     * through this navigator.
     */
    private val tabNavigator2 =
        TabNavigator2(
            activity = activity,
            navContextManager = navContextManager,
            urlMatcher = urlMatcher,
            markerScope = markerScope,
        )

    /**
     * Does the actual UI construction. It is called only from buildUi, which keeps it from running
     * twice.
     */
    private val uiLoader =
        UiLoader(
            activity = activity,
            userManager = userManager,
            navContextCreator = navContextCreator,
            markerScope = markerScope,
            navContextManager = navContextManager,
            tabNavigator2 = tabNavigator2,
            urlMatcher = urlMatcher,
        )

    /**
     * Moves from NotBuilt to Building to Built inside buildUi. The else branches in onLocation and
     * onPageRef cover the other states, such as Building.
     */
    private var uiState = UiState.NotBuilt

    /**
     * Holds the deep link parsed in onCreate or onNewIntent until onResume consumes it.
     */
    private val entryStateManager = EntryStateManager()

    /** Called when a [DeepLink] to build the native UI is passed to this instance. */
    private suspend fun onBuildUi(deepLink: DeepLink?) {
        // A link with Source.Unknown, such as one made by show, is marked as AppDeepLink. Any
        // other source is marked as a push notification.
        if (deepLink != null) {
            mark(
                if (deepLink.source == Source.Unknown) {
                    GlobalMarker.AppDeepLink
                } else {
                    GlobalMarker.AppPushNotification
                },
                NativeNavigationManagerSetDeepLinkClosure(deepLink),
            )
        }
        // A null link still leads to a build with the default start page. Link types other than
        // Location and PageRef build nothing.
        when (deepLink) {
            null -> onNoDeepLink()
            is DeepLink.Location -> onLocation(deepLink.location)
            is DeepLink.PageRef -> onPageRef(deepLink)
            // Other deep link types do not affect native UI.
            else -> {}
        }
    }

    /**
     * Once the UI is built, a within-app location selects a tab, SharedCookie does nothing, and
     * the other kinds go to the activity. Before the build, only a within-app URL becomes the
     * first page. Every other kind, SharedCookie included, is shown by the activity first, and
     * then the UI is built with the default start page.
     */
    private suspend fun onLocation(location: Location2.Managed) {
        when (uiState) {
            UiState.Built ->
                // Navigates depending on the type of location, without
                // a URL to build the native UI, as it should be already built.
                when (location) {
                    is Location2.Managed.WithinApp -> showWithinApp(location)
                    is Location2.Managed.External -> activity.show(location)
                    is Location2.Managed.ExternalBrowser -> activity.show(location)
                    is Location2.Managed.InAppBrowser -> activity.show(location)
                    is Location2.Managed.SharedCookie -> {}
                }

            UiState.NotBuilt ->
                // Builds UI and Navigates depending on the type of location, as the native
                // UI is not built yet.
                when (location) {
                    is Location2.Managed.WithinApp -> buildUi(location.managedUrl.value)
                    is Location2.Managed.External -> {
                        activity.show(location)
                        buildUi()
                    }
                    is Location2.Managed.ExternalBrowser -> {
                        activity.show(location)
                        buildUi()
                    }
                    is Location2.Managed.InAppBrowser -> {
                        activity.show(location)
                        buildUi()
                    }
                    is Location2.Managed.SharedCookie -> {
                        activity.show(location)
                        buildUi()
                    }
                }
            // Any other state does note affect native UI state and
            // can be safely ignored.
            else -> {}
        }
    }

    /**
     * The record is opened only after the UI exists. While the state is Building, the method
     * returns without opening the record.
     */
    private suspend fun onPageRef(pageRef: DeepLink.PageRef) {
        // Builds UI as the native UI is not built yet.
        when (uiState) {
            UiState.NotBuilt -> buildUi()
            UiState.Built -> {}
            // Any other state does note affect native UI state and
            // can be safely ignored.
            else -> return
        }
        GlobalServices.logger.i("Navigating to PageRef: ${pageRef.pageRef}")
        tabNavigator2.openRecord(pageRef.pageRef)
    }

    private suspend fun onNoDeepLink() {
        if (uiState == UiState.NotBuilt) {
            // Build UI with default [CommunitiesWebviewActivity.unauthenticatedStartPage]
            buildUi()
        }
    }

    /**
     * The tab is shown and then forced with the same URL, so the order of the two calls is kept.
     */
    private suspend fun showWithinApp(location: Location2.Managed.WithinApp) {
        // If the deep link is a /login link, then launch userManager.login instead of loading
        // into a WebView.
        if (isLoginUrl(location.managedUrl.value)) {
            mark(GlobalMarker.NativeNavigationLaunchLogin)
            userManager.login()
            return
        }
        tabNavigator2.showTab(location.managedUrl.value)
        tabNavigator2.forceTab(location.managedUrl.value)
    }

    private fun isLoginUrl(url: URI): Boolean {
        val loginPageUrl =
            activity.authConfig.loginPageUrl
                ?.let { URI(it) } ?: return false
        return url.scheme == loginPageUrl.scheme &&
            url.host == loginPageUrl.host &&
            url.path == loginPageUrl.path
    }

    /**
     * The default start page is read again at each call. uiState becomes Building before the
     * suspending load, so a second call made while the load is suspended hits the guard and only
     * records a warning.
     */
    private suspend fun buildUi(firstUrl: URI = URI(activity.unauthenticatedStartPage)) {
        if (uiState == UiState.Built || uiState == UiState.Building) {
            markWarn(GlobalMarker.NativeNavigationNotBuildingUi)
            return
        }
        start(GlobalMarker.NativeNavigationBuiltUi)
        uiState = UiState.Building
        uiLoader.buildUi(firstUrl)
        uiState = UiState.Built
        end(GlobalMarker.NativeNavigationBuiltUi)
    }

    /**
     * Every nav context is reset whether or not the UI is built. The tab reset that follows needs
     * a built UI.
     */
    suspend fun onUserSwitched() {
        mark(GlobalMarker.NativeNavigationReloadUi)
        // Resets web stacks to clear any logged in web state, and reset the native UI
        for (context in navContextManager) {
            context.reset()
        }

        if (uiState != UiState.Built) {
            // If we haven't loaded a native UI state yet, don't bother navigating anywhere.
            // This will be handled by #refreshIfNeededAndBuildUi.
            return
        }

        tabNavigator2.resetTab()
    }

    /**
     * Performs the same tab reset as a user switch, but leaves the nav contexts as they are.
     */
    suspend fun reloadUrl() {
        tabNavigator2.resetTab()
    }

    suspend fun refreshNotifications() {
        // Reads the auth state from GlobalServices rather than the injected userManager.
        // Logged-out users leave every context untouched.
        if (GlobalServices.userManager.authState != AuthState.IsLoggedIn) return
        GlobalServices.logger.i("Refreshing notification tray icon")
        for (context in navContextManager) {
            context.refreshNotifications()
        }
    }

    // entrypoint on onResume, should refresh if needed and also build UI
    private fun refreshIfNeededAndBuildUi(deepLink: DeepLink?) {
        // Each call starts its own coroutine in the activity's scope. Inside it, the session
        // refresh finishes before the UI is built, and the notification refresh comes after
        // routing. If calls overlap, the uiState guard in buildUi prevents a second build.
        activity.launch {
            mark(
                GlobalMarker.SessionRefreshMayStart,
                NativeNavigationManagerSetCauseClosure,
            )
            userManager.refreshSession()
            onBuildUi(deepLink)
            refreshNotifications()
        }
    }

    /**
     * onReceive launches a closure object that is given this manager, in the activity's scope, so
     * the broadcast thread never suspends.
     */
    inner class UpdateTabsReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            activity.launch(block = NativeNavigationManagerUpdateTabsReceiverOnReceiveClosure(this@NativeNavigationManager))
        }
    }

    suspend fun refreshBackgroundTabs() {
        tabNavigator2.refreshBackgroundTabs()
    }

    /**
     * One instance is created per manager, so onCreate registers and onDestroy unregisters the
     * same receiver object.
     */
    private val updateTabsReceiver = UpdateTabsReceiver()

    fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when onCreate never ran. The exception is swallowed so that the
        // Cordova teardown below still runs.
        try {
            activity.unregisterReceiver(updateTabsReceiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was not registered.
        }

        for (context in navContextManager) {
            // Destroys the Cordova web view of every nav context.
            context.cordovaWebView.value.handleDestroy()
        }
    }

    fun onCreate() {
        entryStateManager.moveToNextState(GlobalServices.deepLinkManager.parse(activity.intent))
        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps to this action are not
        // delivered to the receiver.
        ContextCompat.registerReceiver(
            activity,
            updateTabsReceiver,
            IntentFilter("com.obnerex.community.navigation.updatebackgroundtabs"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    fun onStart() {
        tabNavigator2.onStart()
        // Returning true lets the bottom bar show the new item as selected. The More tab is
        // reported through the isMoreTab flag.
        activity.binding.bottomNavigation.setOnItemSelectedListener {
            tabNavigator2.selectTab(it.itemId, isMoreTab = it.isMoreTab())
            true
        }
        activity.binding.bottomNavigation.setOnItemReselectedListener {
            tabNavigator2.reselectTab(isMoreTab = it.isMoreTab())
        }
    }

    fun onResume() {
        // Refresh and build start only through the entry state that onCreate or onNewIntent
        // recorded.
        entryStateManager.consume {
            // TODO Is a refresh even necessary here?
            refreshIfNeededAndBuildUi(it)
        }
    }

    /**
     * The intent goes to the tab navigator first. Its parsed link is then stored, and the next
     * onResume consumes it.
     */
    fun onNewIntent(intent: Intent) {
        tabNavigator2.onNewIntent(intent)
        entryStateManager.moveToNextState(GlobalServices.deepLinkManager.parse(intent))
    }

    /** Navigates to [uri] as if it were a deep link. */
    fun show(uri: URI) {
        // The URI becomes a deep link with Source.Unknown, so it is marked as AppDeepLink and
        // takes the same path as a resumed link.
        refreshIfNeededAndBuildUi(GlobalServices.deepLinkManager.create(uri.toString(), Source.Unknown))
    }

    /** Restores the Cordova state of every nav context. */
    internal fun onRestoreInstanceState(savedInstanceState: Bundle) {
        for (context in navContextManager) {
            context.cordovaInterface.value.restoreInstanceState(savedInstanceState)
        }
    }

    /** Saves the Cordova state of every nav context. */
    internal fun onSaveInstanceState(outState: Bundle) {
        for (context in navContextManager) {
            context.cordovaInterface.value.onSaveInstanceState(outState)
        }
    }

    internal suspend fun onRequestPermissionResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?,
    ) {
        // Only the current nav context receives permission results.
        navContextManager.getCurrent().cordovaInterface.value.onRequestPermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * any stops at the first context whose Cordova interface returns true, and later contexts
     * never see the result. A false return means no context handled it.
     */
    internal fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ): Boolean =
        navContextManager.any { nc ->
            nc.cordovaInterface.value.onActivityResult(requestCode, resultCode, intent)
        }

    /**
     * This and the members below forward each CurrentNavDelegate call to NavContextManager without
     * changing it.
     */
    override suspend fun awaitBootstrapped(): String? = navContextManager.awaitBootstrapped()

    override suspend fun awaitJSReady() = navContextManager.awaitJSReady()

    override suspend fun evaluateJavaScript(javaScript: String): CommunityWebView.EvaluationResult =
        navContextManager.evaluateJavaScript(javaScript)

    override suspend fun evaluatePromise(promiseJavaScript: String): PromiseResult = navContextManager.evaluatePromise(promiseJavaScript)

    override suspend fun getInternalBridgeJsInterface(): InternalBridgeJsInterface = navContextManager.getInternalBridgeJsInterface()

    override suspend fun getJsInterfaceManager(): JsInterfaceManager = navContextManager.getJsInterfaceManager()

    override suspend fun getWebChromeClient(): CommunityWebChromeClient = navContextManager.getWebChromeClient()

    override suspend fun getWebView(): CommunityWebView = navContextManager.getWebView()

    override fun isReady(): Boolean = navContextManager.isReady()

    override suspend fun loadUrl(mode: LoadUrlMode): LoadUrlResult = navContextManager.loadUrl(mode)

    override suspend fun openRecord(
        pageRef: String,
        startPage: URI,
    ): OpenRecordResult = navContextManager.openRecord(pageRef, startPage)

    override suspend fun reset() = navContextManager.reset()
}
