/*
 * Process-wide service locator: it keeps the Application and builds each shared manager on first
 * read through Kotlin lazy delegates, so nothing is created until something uses it. Each delegate
 * calls a private create function that invokes a matching closure object, and those closures read
 * other GlobalServices properties, so one read can build a chain; for example, reading userManager
 * builds sdkManager, which builds facade. Some services are also exposed as Lazy holders so they
 * can be handed to constructors unbuilt. application must be assigned before any service that
 * reads it is first used, and long-running work runs on globalScope.
 */
package com.obnerex.community.app

import android.app.Application
import com.obnerex.community.MyObjectBox
import com.obnerex.community.activity.UrlTestManager
import com.obnerex.community.ailtn.AndroidTime
import com.obnerex.community.ailtn.CommunityEventStoreManager
import com.obnerex.community.ailtn.NetworkConnectivity
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.biometrics.Biometrics
import com.obnerex.community.data.GlobalDatabase
import com.obnerex.community.deeplink.DeepLinkManagerImpl
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.enhanceddomain.EnhancedDomainManager
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.feedback.AppCenterLogUploader
import com.obnerex.community.feedback.CommunityLocalLogConsumer
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.push.NotificationStatusUpdater
import com.obnerex.community.sdk.CommunityLoginServerManager
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.CurrentCommunityUrlManager
import com.obnerex.community.sdk.DevActionManager
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.startgate.GateLifecycleImpl
import com.obnerex.community.uri.ManagedUrlManagerImpl
import com.obnerex.community.uri.MatchLocationManagerImpl
import com.obnerex.community.uri.MutableManagedUrlSourceImpl
import com.obnerex.community.webview.RequestInterceptor
import com.salesforce.androidsdk.config.BootConfig
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.io.File
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Wraps [block] in a [Testable] whose value is created lazily on first use.
 *
 * DO NOT use this if you can afford to have your collaborators injected.
 */
fun <T> testable(block: () -> T): Testable<T> = Testable(lazy { block() })

object GlobalServices {

    /**
     * Get the active [Application] context.
     */
    lateinit var application: Application

    /**
     * Provides a [CoroutineScope] that can be used by all GlobalServices for long-running
     * actions that are observed using [globalCollect].
     */
    val globalScope: AppScope by lazy {
        // GlobalServicesGlobalScopeClosure returns the AppScope object, so this lazy only defers
        // the lookup and every read yields that one scope.
        createGlobalScope()
    }

    /**
     * Launch a job on [globalScope].
     */
    fun globalLaunch(block: suspend CoroutineScope.() -> Unit): Job = globalScope.launch(block = block)

    /**
     * Collect the Flow on [globalScope].
     */
    fun <T> Flow<T>.globalCollect() {
        // The Job returned by globalLaunch is dropped, so this collection stops only when the flow
        // ends or globalScope is cancelled; the globalCollect(flow) overload returns its Job
        // instead.
        globalLaunch { this@globalCollect.collect() }
    }

    /**
     * Collect [flow] on [globalScope].
     */
    fun globalCollect(flow: Flow<*>): Job = globalLaunch(GlobalServicesGlobalCollectClosure(flow))

    /**
     * The local log consumer.
     */
    internal val localLogConsumer: CommunityLocalLogConsumer by lazy {
        // Built from application, facade, userManager and playgroundManager, so its first read
        // builds any of these not yet created.
        createLocalLogConsumer()
    }

    /**
     * The logger which uploads logs to AppCenter.
     */
    internal val appCenterLogUploader: AppCenterLogUploader by lazy {
        AppCenterLogUploader(application, logger, facade, localLogConsumer, markerScope)
    }

    internal val androidTime: AndroidTime by lazy {
        AndroidTime()
    }

    // Kept as a Lazy holder so sdkManager can take it without building DrawerManager;
    // drawerManager below delegates to this holder, so both refer to one instance.
    internal val lazyDrawerManager: Lazy<DrawerManager> = lazy {
        createDrawerManager()
    }

    val drawerManager: DrawerManager by lazyDrawerManager

    // The user manager closure reads sdkManager, while sdkManager receives this holder, so passing
    // it to sdkManager does not by itself build the user manager.
    internal val lazyUserManager: Lazy<UserManager> = lazy {
        createUserManager()
    }

    val userManager: UserManager by lazyUserManager

    /**
     * The application logger.
     */
    internal val lazyLogger: Lazy<Logger> = lazy {
        // The logger closure wraps sdkManager with lazyOf, which reads the value immediately, so
        // the first logger read builds sdkManager.
        createLogger()
    }

    /**
     * The application logger.
     */
    val logger: Logger by lazyLogger

    internal val lazyLoginServerManager: Lazy<CommunityLoginServerManager> = lazy {
        createLoginServerManager()
    }

    val loginServerManager: CommunityLoginServerManager by lazyLoginServerManager

    /**
     * Manages developer actions.
     */
    internal val lazyDevActionManager: Lazy<DevActionManager> = lazy {
        // Exposed only as a Lazy holder; when first read, its closure builds marketingCloudManager
        // and reads facade and globalScope.
        createDevActionManager()
    }

    val sdkManager: CommunitySDKManager by lazy {
        // Its closure reads application and facade directly and takes the dev action, user,
        // drawer, logger and login server managers as Lazy holders, so building it does not by
        // itself build those five.
        createSdkManager()
    }

    /**
     * Entry point to interact with the Playground
     */
    internal val lazyPlaygroundManager: Lazy<PlaygroundManager> = lazy {
        // The closure picks the implementation from facade.buildTypeX, so the facade is built
        // first.
        createPlaygroundManager()
    }

    val playgroundManager: PlaygroundManager by lazyPlaygroundManager

    /**
     * Manages the MC integration.
     */
    val marketingCloudManager: MarketingCloudManager by lazy {
        createMarketingCloudManager()
    }

    /**
     * Provides the ability to share feedback.
     */
    val feedbackManager: FeedbackManager by lazy {
        // Its closure reads seven services, including appCenterLogUploader and localLogConsumer,
        // so the first read can build much of the logging setup.
        createFeedbackManager()
    }

    val markerScope: GlobalMarkerScope by lazy {
        // Resolves to the GlobalMarkerScope object, so every holder shares it.
        createMarkerScope()
    }

    val boxStore by lazy {
        // If opening fails with any Throwable, the whole objectbox folder under filesDir is
        // deleted and the build is tried once more.
        try {
            MyObjectBox.builder()
                .androidContext(application)
                .build()
        } catch (t: Throwable) {
            // Writing this warning reads logger, which on first use also builds sdkManager and
            // facade.
            logger.w(
                "The ObjectBox database cannot be opened and ALL ObjectBox databases will be deleted.", t
            )
            val objectBoxDirectory = File(application.filesDir, "objectbox")
            if (objectBoxDirectory.deleteRecursively()) {
                logger.i("Deleted ObjectBox databases.")
            } else {
                logger.e("Failed to deleted ObjectBox databases. This is a fatal error and the application may crash.")
            }
            // A failure here is not caught and leaves the lazy uninitialized, so the next read of
            // boxStore repeats the whole attempt, deletion included.
            MyObjectBox.builder()
                .androidContext(application)
                .build()
        }
    }

    val testableFacade: Testable<AndroidFacade3> = testable {
        // facade below delegates to this Testable, so every read of facade goes through it.
        createFacade()
    }

    /**
     * The Facade3 service provider.
     */
    val facade: AndroidFacade3 by testableFacade

    val bootConfig by lazy {
        BootConfig.getBootConfig(application)
    }

    val biometrics by lazy {
        Biometrics(application, sdkManager, userManager, logger, markerScope)
    }

    /**
     * Manages the network connectivity.
     */
    val networkConnectivity: NetworkConnectivity by lazy {
        // The closure asserts that both system services exist, so a missing one throws here on
        // first read.
        createNetworkConnectivity()
    }

    val communityEventStoreManager by lazy {
        CommunityEventStoreManager(logger, userManager)
    }

    val sessionManager: SessionManager by lazy {
        // Its closure reads database.sessionQueries, so the first read opens the global SQLite
        // database.
        createSessionManager()
    }

    val requestInterceptor: RequestInterceptor by lazy {
        createRequestInterceptor()
    }

    val accessFaultManager by lazy {
        AccessFaultManager(userManager, logger)
    }

    val gateLifecycle: GateLifecycleImpl by lazy {
        createGateLifecycle()
    }

    val upgradeManager: UpgradeManager by lazy {
        createUpgradeManager()
    }

    val currentCommunityUrl: StateFlow<URI?> by lazy {
        // Captures the StateFlow reference once; later URL changes arrive through the flow, not by
        // re-reading the manager.
        CurrentCommunityUrlManager.currentCommunityUrl
    }

    val managedUrlManager: ManagedUrlManagerImpl by lazy {
        createManagedUrlManager()
    }

    val managedUrlSource: MutableManagedUrlSourceImpl by lazy {
        createManagedUrlSource()
    }

    val matchLocationManager: MatchLocationManagerImpl by lazy {
        // Built on managedUrlManager, so reading this builds the managed URL chain in order:
        // source, manager, then this.
        createMatchLocationManager()
    }

    val deepLinkManager by lazy {
        // Takes currentCommunityUrl and matchLocationManager, so its first read builds the full
        // managed URL chain.
        DeepLinkManagerImpl(
            currentCommunityUrl = currentCommunityUrl,
            matchLocationManager = matchLocationManager
        )
    }

    val notificationStatusUpdater: NotificationStatusUpdater by lazy {
        createNotificationStatusUpdater()
    }

    val enhancedDomainManager by lazy {
        EnhancedDomainManager()
    }

    val database by lazy {
        // SQLDelight opens or creates this named database file using GlobalDatabase.schema;
        // sessionManager reads its sessionQueries.
        GlobalDatabase(AndroidSqliteDriver(GlobalDatabase.schema, application, "com.obnerex.community.data.global.db"))
    }

    val urlTestManager: UrlTestManager by lazy {
        createUrlTestManager()
    }

    val nowInMs: Long get() {
        // A getter, so each read asks androidTime again and nothing is cached; androidTime itself
        // is built on the first read.
        return androidTime.timeIntervalSince1970()
    }

    // Each factory calls its closure object via invoke, so the lazy blocks above receive the built
    // service rather than the closure itself.
    private fun createGlobalScope() = GlobalServicesGlobalScopeClosure()
    private fun createLocalLogConsumer() = GlobalServicesLocalLogConsumerClosure()
    private fun createDrawerManager() = GlobalServicesLazyDrawerManagerClosure()
    private fun createUserManager() = GlobalServicesLazyUserManagerClosure()
    private fun createLogger() = GlobalServicesLazyLoggerClosure()
    private fun createLoginServerManager() = GlobalServicesLazyLoginServerManagerClosure()
    private fun createDevActionManager() = GlobalServicesLazyDevActionManagerClosure()
    private fun createSdkManager() = GlobalServicesSdkManagerClosure()
    private fun createPlaygroundManager() = GlobalServicesLazyPlaygroundManagerClosure()
    private fun createMarketingCloudManager() = GlobalServicesMarketingCloudManagerClosure()
    private fun createFeedbackManager() = GlobalServicesFeedbackManagerClosure()
    private fun createMarkerScope() = GlobalServicesMarkerScopeClosure()
    private fun createFacade() = GlobalServicesTestableFacadeClosure()
    private fun createNetworkConnectivity() = GlobalServicesNetworkConnectivityClosure()
    private fun createSessionManager() = GlobalServicesSessionManagerClosure()
    private fun createRequestInterceptor() = GlobalServicesRequestInterceptorClosure()
    private fun createGateLifecycle() = GlobalServicesGateLifecycleClosure()
    private fun createUpgradeManager() = GlobalServicesUpgradeManagerClosure()
    private fun createManagedUrlManager() = GlobalServicesManagedUrlManagerClosure()
    private fun createManagedUrlSource() = GlobalServicesManagedUrlSourceClosure()
    private fun createMatchLocationManager() = GlobalServicesMatchLocationManagerClosure()
    private fun createNotificationStatusUpdater() = GlobalServicesNotificationStatusUpdaterClosure()
    private fun createUrlTestManager() = GlobalServicesUrlTestManagerClosure()

}
