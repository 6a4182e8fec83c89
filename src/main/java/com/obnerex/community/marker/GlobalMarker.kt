/*
 * Lists the app-wide markers and supplies builder extensions that attach typed attributes to their
 * events. Each entry carries a MarkerType, which is Performance unless one is given, and some are
 * tagged Legacy. The setters turn app values such as URLs, notification types, load requests,
 * URL-override actions, auth state and deep links into plain strings, booleans or numbers through
 * setAttributes. URLs that have a query are recorded without their query or fragment.
 */
package com.obnerex.community.marker

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.DeepLink
import com.obnerex.community.navigation.LoadRequest
import com.obnerex.community.push.NotificationType
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.uri.Location2
import com.obnerex.community.webview.OverrideUrlLoadingAction
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import java.net.URI
import java.util.UUID

/**
 * Only AppDeepLink, AppPushNotification and NativeTabNavigation override the default and are
 * Interaction markers.
 */
enum class GlobalMarker(override val markerType: MarkerType = MarkerType.Performance) : Metadata {
    @Legacy ColdStart,
    @Legacy WebAppLoaded,
    @Legacy NativeLoad,
    IsCommunitySelected,
    @Legacy AppSession,
    InternalServerErrorDisplayed,
    InternalServerErrorAlertDisplayed,
    ProcessCreated,
    AppColdStart,
    AppWarmStart,
    AppDeepLink(MarkerType.Interaction),
    AppPushNotification(MarkerType.Interaction),
    AuthConfigRequest,
    MainForegrounded,
    MainBackgrounded,
    MainCreated,
    MainDestroyed,
    PlaygroundUrlEntered,
    PlaygroundAcceptedEula,
    PlaygroundShowingActivity,
    CommunityLoad,
    CommunityJavaScriptCallbackInvoked,
    CommunitySplashShown,
    CommunitySplashHidden,
    CommunitySplashHiddenViaTimeout,
    CommunitySplashHiddenSurfaceApiDisabled,
    CommunityWebkitUpgradeShown,
    CommunityOverrideUrlLoading,
    ErrorCheckDismissedBySwipe,
    ErrorCheckDismissedByCloseButton,
    NativeDownloadsPromptedLogin,
    NativeDownloadsStartedLogin,
    NativeDownloadsFoundFileMetadata,
    NativeDownloadsEnqueuedFileInAndroidDownloadManager,
    FeedbackOpenedExternalApp,
    FeedbackRegisteredAppCenter,
    FeedBackUploadedAppCenterLogs,
    CustomTabsTabShown,
    CustomTabsTabHidden,
    CustomTabsOpenedInExternalApp,
    NativeLoginLoadingUrl,
    NativeLoginAuthenticated,
    NativeLoginError,
    PushReceived,
    PushPayloadParsed,
    PushThumbnailUrlNormalized,
    PushThumbnailImageLoaded,
    PushNotificationFetched,
    PushOsNotificationShown,
    MarketingCloudInitialized,
    MarketingCloudInitializedWithDegradedFunctionality,
    MarketingCloudInitializationFailed,
    MarketingCloudFirebaseTokenReceived,
    MarketingCloudContactIdAvailable,
    BridgeUnsupportedAction,
    ImageRetrievedFromCache,
    ImageNotInCache,
    ImageAddedToCache,
    ImageCacheRemovingExpired,
    ImageCacheFailedToWriteBitmap,
    ImageCacheFailedToEditEntry,
    ImageCacheFailedToGetSnapshot,
    ImageCacheFailedToEvictAll,
    ImageCacheFailedToDeleteCache,
    ImageCacheFailedToWriteTimestamp,
    ImageCacheFailedToReadTimestamp,
    ImageCacheFailedToGetSize,
    NativeNavigationLoading,
    NativeNavigationJsonParsed,
    NativeNavigationCreatedTab,
    NativeNavigationSelectedTab,
    NativeNavigationBeginPreloadTab,
    NativeNavigationCacheUpdatedInBackground,
    NativeNavigationCacheCleared,
    NativeNavigationExperience,
    NativeNavigationOverflowWentBack,
    NativeNavigationOverflowExitedApp,
    NativeNavigationNotBuildingUi,
    NativeNavigationBuiltUi,
    NativeNavigationReloadUi,
    NativeTabNavigation(MarkerType.Interaction),
    NativeNavigationLaunchLogin,
    SessionRefreshMayStart,
    SessionRefreshStarted,
    SessionRefreshCompleted,
    SessionRefreshNotNeeded,
    UrlLoaderAlreadyLoading,
    UrlLoaderReset,
    UrlLoaderLoading,
    UrlLoaderComplete,
    BiometricsUsedLegacyFallback,
    BiometricsActiveActivityIsNull,
    EnhancedDomainUrlRedirect,
}

fun InstrumentationEventBuilder.setPlaygroundUsageSnapshot(
    communityUrl: URI,
    loginUrl: URI,
    urlSource: IsCommunitySelectedUrlSource,
    orgId: String?,
    isUserLoggedIn: Boolean,
) {
    // A null org ID is logged as a fixed not-logged-in string, so OrgID always holds a value.
    setAttributes(
        "CommunityURL" to communityUrl.toString(),
        "LoginURL" to loginUrl.toString(),
        "OrgID" to (orgId ?: "orgId:not_logged_in"),
        "UrlSource" to urlSource.name,
        "UserLoggedIn" to isUserLoggedIn,
    )
}

fun InstrumentationEventBuilder.setColdStart(
    wasProcessCreated: Boolean,
    isConnected: Boolean,
) {
    // offlineLaunch is the inverse of isConnected, so a launch with no connection records
    // offlineLaunch=true.
    setAttributes(
        "wasAppCreated" to wasProcessCreated,
        "offlineLaunch" to !isConnected,
    )
}

fun InstrumentationEventBuilder.setIsSuccess(isSuccess: Boolean) {
    setAttributes("isSuccess" to isSuccess)
}

fun InstrumentationEventBuilder.setAppCenterDiagnosticId(
    id: UUID,
) {
    setAttributes("diagnosticId" to id)
}

fun InstrumentationEventBuilder.setErrorReason(
    reason: String,
) {
    setAttributes("reason" to reason)
}

fun InstrumentationEventBuilder.setErrorReason(
    throwable: Throwable,
) {
    // Without a message, the exception's simple class name is recorded instead. For example, a
    // bare IllegalStateException records "IllegalStateException".
    setAttributes("reason" to (throwable.message ?: throwable::class.simpleName.toString()))
}

fun InstrumentationEventBuilder.setPushNotificationType(
    notificationType: NotificationType,
) {
    // Records only the runtime subclass name of the notification type, not any of its contents.
    setAttributes("type" to notificationType::class.simpleName.toString())
}

fun InstrumentationEventBuilder.setTab(
    idx: Int,
) {
    setAttributes("index" to idx)
}

fun InstrumentationEventBuilder.setCause(
    cause: SessionRefreshCause,
) {
    setAttributes("cause" to cause.name)
}

fun InstrumentationEventBuilder.setAction(
    action: OverrideUrlLoadingAction,
    url: String?,
) {
    // The nested when expressions must cover every action and Location2 subtype, so adding a
    // subtype fails to compile until it gets a label here.
    setAttributes(
        "action" to when (action) {
            OverrideUrlLoadingAction.ShowErrorToast -> "ShowErrorToast"
            is OverrideUrlLoadingAction.ShowLocation -> when (val location = action.location) {
                Location2.FrontDoor -> "RefreshSessionOrLogin"
                Location2.Logout -> "PerformLogout"
                is Location2.Managed.External -> "ExternalUrl"
                is Location2.Managed.ExternalBrowser -> "ExternalBrowser"
                is Location2.Managed.InAppBrowser -> "InAppBrowser"
                is Location2.Managed.WithinApp -> "WithinApp"
                is Location2.Managed.SharedCookie -> "SharedCookie"
            }
        },
        "url" to (url?.let(::redact) ?: "(no url)"),
    )
}

fun InstrumentationEventBuilder.setLoadRequest(
    loadRequest: LoadRequest,
) {
    // PageRef records its redacted start page plus the page reference, while PageUrl records only
    // its redacted URL.
    when (loadRequest) {
        is LoadRequest.PageRef -> setAttributes(
            "url" to redact(loadRequest.startPage),
            "pageRef" to loadRequest.pageRef,
        )
        is LoadRequest.PageUrl -> setAttributes(
            "url" to redact(loadRequest.url),
        )
    }
}

fun InstrumentationEventBuilder.setIsLoggedIn(userManager: UserManager) {
    // True only in the IsLoggedIn state; every other auth state records false.
    setAttributes("isUserLoggedIn" to (userManager.authState == AuthState.IsLoggedIn))
}

fun InstrumentationEventBuilder.setDeepLink(
    deepLink: DeepLink,
    markerScope: MarkerScope<GlobalMarker> = GlobalServices.markerScope,
) {
    // isColdStart reflects whether ColdStart is currently started in the given scope, which
    // defaults to the global one.
    setAttributes(
        "source" to deepLink.source.toString(),
        "isColdStart" to markerScope.isStarted(GlobalMarker.ColdStart),
    )
}

private fun redact(url: String): Any? =
    runCatching { redact(URI(url)) }.getOrNull()

private fun redact(uri: URI): Any =
    if (uri.query.isNullOrBlank()) {
        uri
    } else {
        URI(uri.scheme, uri.authority, uri.path, null, null).toString() +
                " (query hidden)"
    }
