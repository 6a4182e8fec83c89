/*
 * Hosts the community web view on the Salesforce DroidGap base while stubbing out Cordova's own
 * setup. Config and init do nothing, the web view factory overrides throw, and all page work goes
 * through nativeNavigationManager. Each lifecycle callback forwards to that manager, but
 * StartGateDroidGapDelegate may halt onCreate or onResume before any URL loads. Startup timing
 * markers are started and ended through the shared marker scope. Most collaborators are lazy and
 * are registered as lifecycle observers in init. Two non-exported receivers, live between onStart
 * and onStop, either refresh the notification bell or recreate the activity, and activityReset
 * keeps the old URL out of saved state.
 */
package com.obnerex.community.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.meltafen.facade.extensions.BuildTypeX
import com.obnerex.community.CommunitiesWebviewPermissionManager
import com.obnerex.community.R
import com.obnerex.community.activity.model.Experience
import com.obnerex.community.activity.model.MainViewModel
import com.obnerex.community.ailtn.AiltnSendLogsHandler
import com.obnerex.community.ailtn.SessionManagerObserver
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.MainScreenBinding
import com.obnerex.community.downloads.CommunityNativeDownloadManager
import com.obnerex.community.enhanceddomain.DomainState
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.StartMode
import com.obnerex.community.marker.end
import com.obnerex.community.marker.isStarted
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.start
import com.obnerex.community.navigation.CurrentNavDelegate
import com.obnerex.community.navigation.NativeNavigationManager
import com.obnerex.community.permissions.AudioVideoCapturePermission
import com.obnerex.community.permissions.BiometricsPermission
import com.obnerex.community.permissions.CameraPermission
import com.obnerex.community.playground.ValidCommunity
import com.obnerex.community.push.markNotificationAsRead
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.User
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.obnerex.community.sessionrefresh.StartSessionRefreshDelegate
import com.obnerex.community.sharedcookie.startSharedCookieActivity
import com.obnerex.community.startgate.StartGateDroidGapDelegate
import com.obnerex.community.uri.Location2
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.FileChooserManager
import com.obnerex.community.webview.WebkitManager
import com.salesforce.androidsdk.phonegap.ui.SalesforceDroidGapActivity
import com.salesforce.androidsdk.rest.RestClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewEngine

/**
 * Broadcast action that makes the running activity call recreate(); it is only delivered while
 * RecreateActivityReceiver is registered, between onStart and onStop.
 */
internal const val ACTION_RECREATE_ACTIVITY = "com.salesforce.RECREATE_ACTIVITY"

/**
 * Broadcast action that asks the navigation manager to refresh notifications, handled by
 * NotificationRefreshReceiver under the same onStart/onStop registration window.
 */
internal const val ACTION_REFRESH_NOTIFICATION_BELL = "com.salesforce.REFRESH_NOTIFICATION_BELL"

/**
 * Coroutines launched here run on MainScope's main dispatcher and are all cancelled in onDestroy;
 * marker calls (start, end, mark, isStarted) resolve against GlobalServices.markerScope.
 */
class CommunitiesWebviewActivity :
    SalesforceDroidGapActivity(),
    CoroutineScope by MainScope(),
    MarkerScope<GlobalMarker> by GlobalServices.markerScope {

    // Activity life cycle methods below

    override fun loadConfig() {}

    /**
     * Together with the empty loadConfig, this turns the base class's Cordova setup steps into
     * no-ops, which is why onCreate supplies its own CordovaPreferences.
     */
    override fun init() {}

    /**
     * The three Cordova view factories throw UnsupportedOperationException, so any base-class path
     * that tries to build a Cordova web view fails at once; the web view is owned by
     * nativeNavigationManager instead.
     */
    override fun makeWebView(): CordovaWebView {
        throw UnsupportedOperationException()
    }

    override fun makeWebViewEngine(): CordovaWebViewEngine {
        throw UnsupportedOperationException()
    }

    override fun createViews() {
        throw UnsupportedOperationException()
    }

    @Suppress("ComplexMethod")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView inflate anything, or
        // the views would use the manifest theme.
        setTheme(R.style.Theme_CommunityMainActivity)
        // loadConfig is a no-op, so an empty preferences object is assigned here, before
        // super.onCreate.
        preferences = CordovaPreferences()
        // Starts three startup markers asynchronously. ColdStart carries the attributes closure
        // and is only ended at the end of the user-refresh coroutine below, so a gated onCreate
        // leaves it open.
        launch {
            start(GlobalMarker.ColdStart, StartMode.IfNotStarted, CommunitiesWebviewActivityColdStartAttributesClosure)
            start(GlobalMarker.AppColdStart, StartMode.IfNotStarted)
            start(GlobalMarker.NativeLoad, StartMode.IfNotStarted)
        }
        authConfigLoadedManager.log(this)
        startSplash()
        if (isIntegrationTest) {
            launch {
                val version = webKitManager.getVersion()
                check(version !is WebkitManager.Version.Invalid) {
                    "This device's WebKit version is too low for instrumentation tests to run."
                }
            }
            GlobalServices.logger.i("This is an integration test. The start URL is: $unauthenticatedStartPage")
        }
        super.onCreate(savedInstanceState)
        // Registers the biometrics, audio/video capture and camera permissions; onNewIntent
        // repeats this call.
        startupPermissionsManager()

        // When the gate returns true, creation stops here: no content view, no navigation manager
        // onCreate and no user refresh, so this instance does not end ColdStart.
        if (startGateDelegate.gateOnCreate()) {
            GlobalServices.logger.i(
                "The main activity has halted creation. This is so that we can check " +
                    "if the session should be refreshed before loading any URLs."
            )
            return
        }

        if (isIntegrationTest) {
            viewModel.experience.value = Experience.SplashDismissed
        }

        // The navigation manager's onCreate runs before setContentView attaches binding.root; the
        // binding is inflated on this first access.
        nativeNavigationManager.onCreate()
        setContentView(binding.root)

        // The user refresh must finish before ColdStart ends. Meanwhile activityReset is cleared
        // and, in playground builds, a stored ValidCommunity is recorded as an IsCommunitySelected
        // mark using the refreshed user.
        launch {
            GlobalServices.userManager.refresh()
            activityReset = false
            if (GlobalServices.playgroundManager.mode is BuildTypeX.Playground) {
                when (val c = GlobalServices.playgroundManager.getCommunity()) {
                    is ValidCommunity -> mark(
                        GlobalMarker.IsCommunitySelected,
                        CommunitiesWebviewActivityPlaygroundUsageClosure(c, GlobalServices.userManager.user)
                    )
                    else -> {
                    }
                }
            }
            end(GlobalMarker.ColdStart)
        }

        // Runs in its own coroutine, so marking the launching notification as read does not wait
        // for the user refresh above.
        launch {
            intent.markNotificationAsRead(this@CommunitiesWebviewActivity)
        }
    }

    /**
     * setIntent replaces the activity's intent before the navigation manager and the notification
     * closure see it, so getIntent() returns the new one from here on.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        startupPermissionsManager()
        setIntent(intent)
        nativeNavigationManager.onNewIntent(intent)
        launch(block = CommunitiesWebviewActivityOnNewIntentClosure(intent, this))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // check if there was a deep link intent, along with a saved url,
        // if so replace the intent's data with the saved url
        val url = savedInstanceState.getString(KEY_LAST_URL)
        if (url != null && GlobalServices.deepLinkManager.parse(intent) != null) {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
        }
        // The intent is rewritten before both restore calls, so the navigation manager and the
        // base class see the saved URL as an ACTION_VIEW instead of the original deep link.
        nativeNavigationManager.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onSaveInstanceState must fill outState synchronously, so runBlocking waits on the main
        // thread for the suspending getWebView. This step is skipped until the manager is ready.
        if (nativeNavigationManager.isReady()) runBlocking {
            nativeNavigationManager.getWebView().apply {
                // No URL is saved once the web view is destroyed or when recreate() has set
                // activityReset, so a recreated instance starts from its own intent.
                if (!isDestroyed && !activityReset) {
                    outState.putString(KEY_LAST_URL, url)
                }
            }
        }
        nativeNavigationManager.onSaveInstanceState(outState)
    }

    public override fun onDestroy() {
        // Cancelling the scope first stops coroutines still queued from this instance before the
        // navigation manager is destroyed.
        cancel()
        nativeNavigationManager.onDestroy()
        super.onDestroy()
    }

    public override fun onResume() {
        // Without a running AppColdStart marker, this resume counts as a warm start: AppWarmStart
        // is started here and ended at the bottom of onResume with the logged-in attribute.
        if (!isStarted(GlobalMarker.AppColdStart)) {
            launch { start(GlobalMarker.AppWarmStart) }
        }
        super.onResume()
        // As in onCreate, a true result from the gate halts resuming before any navigation work,
        // and the warm-start end below is then skipped.
        if (startGateDelegate.gateOnResume()) {
            GlobalServices.logger.i(
                "The main activity has halted resuming. This is so that we can check " +
                    "if the session should be refreshed before loading any URLs."
            )
            return
        }

        // Finishes instead of resuming when the flag is set; onUserSwitched clears it.
        if (shouldFinishOnResume) {
            GlobalServices.logger.i("A flag has been set to finish the main activity while it was resuming. Finishing the main activity.")
            finish()
            return
        }
        launch {
            // Waits for the first value from the auth config flow; navigation resume and the
            // biometric lock check happen only when that value is true.
            val isLoaded = authConfigLoadedManager.onSuccess().first()
            if (isLoaded) {
                nativeNavigationManager.onResume()
                GlobalServices.biometrics.checkBiometricLock(this@CommunitiesWebviewActivity)
            }
        }

        if (!isStarted(GlobalMarker.AppColdStart)) {
            launch { end(GlobalMarker.AppWarmStart, CommunitiesWebviewActivityIsLoggedInClosure) }
        }
    }

    /**
     * The base onResume(client) runs inside a coroutine after the user refresh, so this method
     * returns before the client is actually set.
     */
    override fun onResume(client: RestClient?) {
        launch {
            GlobalServices.logger.i("The cached REST client is about to set in DroidGap activity.")
            GlobalServices.userManager.refresh()
            super.onResume(client)
            GlobalServices.logger.i("The cached REST client has been set.")
        }
    }

    override fun onStart() {
        super.onStart()
        // Both receivers are registered with RECEIVER_NOT_EXPORTED, so other apps cannot deliver
        // these actions. Each registration pairs with an unregisterReceiver in onStop, and
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(
            this, notificationRefreshReceiver, IntentFilter(ACTION_REFRESH_NOTIFICATION_BELL),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, recreateActivityReceiver, IntentFilter(ACTION_RECREATE_ACTIVITY),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Geofence push registration is attempted only when a logged-in user is known at start.
        if (GlobalServices.userManager.user is User.LoggedIn) {
            launch {
                GlobalServices.marketingCloudManager.registerForGeofencePushIfNeeded(
                    activity = this@CommunitiesWebviewActivity
                )
            }
        }
        nativeNavigationManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(notificationRefreshReceiver)
        unregisterReceiver(recreateActivityReceiver)
    }

    public override fun onBackPressed() {
        // Before the navigation manager is ready, the start gate handles back. Afterwards the web
        // view history is popped first, and the gate gets the press only when there is nothing to
        // go back to.
        if (!nativeNavigationManager.isReady()) {
            startGateDelegate.onBackPressed()
        } else {
            launch {
                val webView = nativeNavigationManager.getWebView()
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    startGateDelegate.onBackPressed()
                }
            }
        }
    }

    // Fields below

    private val recreateAfterBackgroundObserver: RecreateAfterBackgroundObserver by lazy {
        RecreateAfterBackgroundObserver(this, GlobalServices.boxStore)
    }

    /**
     * The receivers are single instances, so the same objects that onStart registers can be
     * unregistered in onStop.
     */
    private val notificationRefreshReceiver = NotificationRefreshReceiver()

    private val recreateActivityReceiver = RecreateActivityReceiver()

    private val startGateDelegate by lazy { StartGateDroidGapDelegate(this) }

    private var shouldFinishOnResume = false

    /**
     * Set by recreate() on the instance being torn down, so its onSaveInstanceState skips
     * KEY_LAST_URL; the new instance starts with false.
     */
    private var activityReset = false

    /**
     * runBlocking lets the suspending playground lookup feed this synchronous override. The
     * integration-test extra wins, then a redirected enhanced-domain URL, and otherwise the
     * playground's unauthenticated start URL is used.
     */
    override fun getUnauthenticatedStartPage(): String? = runBlocking {
        when {
            isIntegrationTest -> intent.getStringExtra(EXTRA_INTEGRATION_TEST_URL)
            GlobalServices.enhancedDomainManager.domainType is DomainState.RedirectedDomain ->
                (GlobalServices.enhancedDomainManager.domainType as DomainState.RedirectedDomain).domainUrl.toString()
            else -> GlobalServices.playgroundManager.getUnauthenticatedStartUrl().toString()
        }
    }

    /**
     * This may be called only by-design from within loadRemoteStartPage.
     * Any other invocation is a bug.
     */
    @Deprecated(
        "To prevent multiple community loads, this method has been deprecated.",
        ReplaceWith("currentNavDelegate.loadUrl(URL(url))", "java.net.URL")
    )
    override fun loadUrl(url: String) {
        // stackTrace[0] of a fresh Exception is loadUrl itself and [1] is its caller, so a call
        // made from loadRemoteStartPage logs nothing, while any other caller logs an error with
        // the stack. Neither branch loads the URL.
        val isLoadingStartPage = Exception(url).stackTrace[1].methodName == "loadRemoteStartPage"
        if (!isLoadingStartPage) {
            val e = Exception(url)
            val message = "loadUrl is deprecated unless called from loadRemoteStartPage(); this is a bug!"
            GlobalServices.logger.e(message, e)
        }
    }

    /**
     * The finish flag is cleared synchronously so the next onResume continues. The user refresh
     * then completes before the navigation manager and the contact key see the new user.
     */
    override fun onUserSwitched() {
        shouldFinishOnResume = false
        launch {
            GlobalServices.userManager.refresh()
            nativeNavigationManager.onUserSwitched()
            GlobalServices.marketingCloudManager.updateContactKey()
        }
    }

    public override fun onLogoutComplete() {
        super.onLogoutComplete()
        launch(block = CommunitiesWebviewActivityOnLogoutCompleteClosure())
    }

    // ---- Session Refresh



    @Deprecated("This method should only be called by Cordova.")
    public override fun refresh(url: String?) {
        // The url argument is not used. The coroutine marks SessionRefreshMayStart with the
        // Cordova cause before asking the user manager to refresh the session.
        launch {
            mark(GlobalMarker.SessionRefreshMayStart, CommunitiesWebviewActivityRefreshCauseClosure)
            GlobalServices.logger.i("A session refresh is about to be started from Cordova.")
            GlobalServices.userManager.refreshSession()
        }
    }

    @Deprecated("SessionRefreshManager is deprecated and will be removed soon.")
    fun onStartSessionRefresh() {
        // Reached through StartSessionRefreshClosure. super.refresh calls the base implementation
        // directly, bypassing the override above, so no SessionRefreshMayStart mark is made on
        // this path.
        if (GlobalServices.userManager.authState == AuthState.IsLoggedIn) {
            super.refresh(SESSION_REFRESH_PLACEHOLDER_URL)
        }
    }

    // Other implementation details

    internal val nativeNavigationManager by lazy {
        // Built on first access; building it also creates the session refresh manager, download
        // manager, log handler and WebKit manager through their own lazy delegates.
        NativeNavigationManager(
            activity = this,
            logger = GlobalServices.logger,
            webkitManager = webKitManager,
            userManager = GlobalServices.userManager,
            networkConnectivity = GlobalServices.networkConnectivity,
            ailtnSendLogsHandler = ailtnSendLogsHandler,
            nativeDownloadManager = nativeDownloadManager,
            sessionRefreshManager = sessionRefreshManager,
            markerScope = GlobalServices.markerScope
        )
    }

    @Deprecated("SessionRefreshManager is deprecated and will be removed soon.")
    internal val sessionRefreshManager by lazy {
        // Created with an empty trigger list; its start delegate routes back to
        // onStartSessionRefresh.
        SessionRefreshManager(
            startSessionRefreshDelegate = startSessionRefreshDelegate,
            triggers = emptyList(),
            userManager = GlobalServices.userManager,
            markerScope = GlobalServices.markerScope
        )
    }

    /**
     * Exposes the navigation manager through the narrower CurrentNavDelegate type; it is the same
     * lazy instance.
     */
    val currentNavDelegate: CurrentNavDelegate
        get() = nativeNavigationManager

    internal val ailtnSendLogsHandler by lazy {
        AiltnSendLogsHandler(
            logger = GlobalServices.logger,
            activity = this,
            eventStoreManager = GlobalServices.communityEventStoreManager
        )
    }

    /**
     * Inflated on first access in onCreate's setContentView; setting lifecycleOwner lets the
     * layout observe view model data with this activity's lifecycle.
     */
    internal val binding by lazy {
        MainScreenBinding.inflate(layoutInflater).also { binding ->
            binding.activity = this
            binding.viewModel = viewModel
            binding.lifecycleOwner = this
        }
    }

    /**
     * Created eagerly at construction; the init block below reads it, so this declaration must
     * stay above init.
     */
    internal val authConfigLoadedManager = AuthConfigLoadedManager(context = this)

    val webKitManager: WebkitManager by lazy(CommunitiesWebviewActivityWebKitManagerClosure)

    private val customTabsManager by lazy {
        CustomTabsManager(
            activity = this,
            sessionManager = GlobalServices.sessionManager,
            markerScope = GlobalServices.markerScope
        )
    }

    internal val nativeDownloadManager by lazy {
        CommunityNativeDownloadManager(
            activity = this,
            userManager = GlobalServices.userManager,
            markerScope = GlobalServices.markerScope
        )
    }

    internal val permissionManager by lazy {
        CommunitiesWebviewPermissionManager(nativeNavigationManager)
    }

    @Deprecated("SessionRefreshManager is deprecated and will be removed soon.")
    private val startSessionRefreshDelegate by lazy {
        StartSessionRefreshDelegate(CommunitiesWebviewActivityStartSessionRefreshClosure(this))
    }

    /**
     * Called from onCreate and onNewIntent, and builds new instances of the same three permission
     * objects each time.
     */
    internal fun startupPermissionsManager() {
        permissionManager.addPermissions(
            BiometricsPermission(), AudioVideoCapturePermission(), CameraPermission(nativeNavigationManager)
        )
    }

    /**
     * Obtained through the activity's ViewModelStore, so the same MainViewModel survives
     * recreation on a configuration change.
     */
    val viewModel by lazy {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[MainViewModel::class.java]
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Every property used
     * here, including the lazy delegates, must be declared above this block, or it would still be
     * null.
     */
    init {
        lifecycle.addObserver(startGateDelegate)
        lifecycle.addObserver(authConfigLoadedManager)
        lifecycle.addObserver(BackgroundForegroundObserver(GlobalServices.markerScope))
        lifecycle.addObserver(SessionManagerObserver())
        lifecycle.addObserver(recreateAfterBackgroundObserver)
        lifecycle.addObserver(customTabsManager)
    }

    internal suspend fun reloadCommunity() {
        nativeNavigationManager.reloadUrl()
    }

    /**
     * The three custom-tab variants run in coroutines and return before the tab is shown; the
     * shared-cookie variant below starts its activity synchronously.
     */
    fun show(externalBrowser: Location2.Managed.ExternalBrowser) {
        launch {
            customTabsManager.show(externalBrowser)
        }
    }

    fun show(external: Location2.Managed.External) {
        launch {
            customTabsManager.show(external)
        }
    }

    fun show(inAppBrowser: Location2.Managed.InAppBrowser) {
        launch {
            customTabsManager.show(inAppBrowser)
        }
    }

    fun show(sharedCookie: Location2.Managed.SharedCookie) {
        startSharedCookieActivity(sharedCookie)
    }

    /**
     * File chooser results go to the web chrome client in a coroutine. All other results reach
     * super only when the navigation manager reports it did not handle them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Result of picking an image from the camera or the files
        if (requestCode == FileChooserManager.INPUT_FILE_REQUEST_CODE) {
            launch {
                (nativeNavigationManager.getWebChromeClient() as CommunityWebChromeClient)
                    .onImageFileSelected(
                        resultCode = resultCode,
                        intent = intent
                    )
            }
        } else if (!nativeNavigationManager.onActivityResult(
                requestCode = requestCode,
                resultCode = resultCode,
                intent = intent
            )
        ) {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Every result goes to all three handlers, in this order.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        GlobalServices.marketingCloudManager.handlePermissionsResult(requestCode, grantResults)
        GlobalServices.biometrics.handlePermissionsResult(requestCode, grantResults, this)
    }

    override fun recreate() {
        // Keeps the URL of the old activity from being saved while it is reset
        activityReset = true
        super.recreate()
    }

    internal val isIntegrationTest: Boolean
        get() = false

    /**
     * Both inner receivers launch on the activity's scope, so work posted after onDestroy's
     * cancel() does not run.
     */
    inner class NotificationRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            launch(block = CommunitiesWebviewActivityNotificationRefreshReceiverOnReceiveClosure(this@CommunitiesWebviewActivity))
        }
    }

    inner class RecreateActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            launch(block = CommunitiesWebviewActivityRecreateActivityReceiverOnReceiveClosure(this@CommunitiesWebviewActivity))
        }
    }

    companion object {
        /**
         * Inside the companion, this refers to the companion object, so the key is
         * com.obnerex.community.activity.CommunitiesWebviewActivity.Companion.KEY_LAST_URL.
         */
        private val KEY_LAST_URL = this::class.qualifiedName + ".KEY_LAST_URL"
        internal const val EXTRA_IS_INTEGRATION_TEST = "isIntegrationTest"
        internal const val EXTRA_INTEGRATION_TEST_URL = "extraIntegrationTestUrl"
    }
}
