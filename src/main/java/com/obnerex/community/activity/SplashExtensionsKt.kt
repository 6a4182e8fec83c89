/*
 * Runs the splash sequence of the communities web view activity. It also holds the helpers that
 * classify and rank splash errors and that handle recovery. startSplash launches a coroutine in
 * which SplashExtensionsProduceStagesClosure emits stages into a channel flow. Each stage is
 * passed to SplashExtensionsShowStageClosure, and all handlers share one snackbar pair and one
 * lastError reference. A failure goes to SplashExtensionsShouldRetryClosure, which decides whether
 * the whole chain restarts. The show helpers only set the view model's experience value, switching
 * between splash, dismissed splash and invalid WebKit.
 */
package com.obnerex.community.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.android.material.snackbar.Snackbar
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.obnerex.community.R
import com.obnerex.community.activity.model.Experience
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.errorcheck.UxCheckSnackbar
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.faultcheck.testConnection
import com.obnerex.community.splash.AnchoredSnackbar
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.Timing
import com.obnerex.community.webview.WebkitManager
import java.net.URI
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch

/**
 * Default delays, in milliseconds, handed to the stage producer. Callers may pass their own Timing
 * to startSplash.
 */
val SPLASH_TIMING = Timing(
    delayUntilStillLoadingMs = 5_000,
    delayUntilLastTryLoadingMs = 5_000,
    delayUntilLoadingTimedOutMs = 10_000
)


/**
 * Only LoadingTimedOut returns true. Because the when is an expression with no else branch, a new
 * Stage.Error subtype will not compile until it is listed here.
 */
internal fun Stage.Error.isDismissableByJavaScriptCallback(): Boolean {
    return when (this) {
        is Stage.Error.TestConnectionError -> false
        Stage.Error.NetworkConnectivityLost -> false
        Stage.Error.AuthConfigNotLoaded -> false
        Stage.Error.LoadingTimedOut -> true
        Stage.Error.SurfaceApiDisabled -> false
        is Stage.Error.WebkitVersionTooLow -> false
    }
}

/**
 * Returns -1 when other has strictly lower priority than this, 0 when priorities are equal, and 1
 * when other is null or ranks higher. For example, this LoadingTimedOut (3) against other
 * SurfaceApiDisabled (2) gives -1.
 */
internal fun Stage.Error.compareTo(other: Stage.Error?): Int {
    return when {
        other?.getPriority()?.let { it < this.getPriority() } == true -> -1
        // This branch is reached only when other's priority is not below this one's, so <= here
        // amounts to equality.
        other?.getPriority()?.let { it <= this.getPriority() } == true -> 0
        else -> 1
    }
}

/**
 * Ranks errors: LoadingTimedOut is 3, SurfaceApiDisabled is 2, and every other error is 1.
 */
internal fun Stage.Error.getPriority(): Int {
    return when (this) {
        is Stage.Error.TestConnectionError -> 1
        Stage.Error.NetworkConnectivityLost -> 1
        Stage.Error.AuthConfigNotLoaded -> 1
        Stage.Error.SurfaceApiDisabled -> 2
        is Stage.Error.WebkitVersionTooLow -> 1
        Stage.Error.LoadingTimedOut -> 3
    }
}

/**
 * Suspends until the user presses the action button and the snackbar has closed. Playground builds
 * then open the playground activity and throw StopStagesException. Publisher builds reload the
 * community and return normally.
 */
internal suspend fun UxCheckSnackbar.awaitRestart(
    activity: CommunitiesWebviewActivity
) {
    when (GlobalServices.facade.buildTypeX) {
        is BuildTypeX.Playground -> {
            awaitAction(
                buttonTitle = activity.getString(R.string.ux_check_recover_go_back),
                message = activity.getString(R.string.ux_problem_playground_community_not_loaded)
            )
            // Waits for the snackbar to close before navigating or reloading.
            awaitDismiss()
            activity.startPlaygroundActivity()
            // Thrown so that the calling stage chain ends instead of continuing after leaving this
            // screen.
            throw StopStagesException()
        }
        is BuildTypeX.Publisher -> {
            awaitAction(
                buttonTitle = activity.getString(R.string.ux_check_recover_retry),
                message = activity.getString(R.string.ux_problem_community_not_loaded)
            )
            awaitDismiss()
            activity.reloadCommunity()
        }
    }
}

fun CommunitiesWebviewActivity.openWebkitOnPlayStore() {
    // Below API 24 the standalone WebView package is targeted; from API 24 on, the Chrome package
    // is targeted.
    val packageName = if (Build.VERSION.SDK_INT < 24) {
        "com.google.android.webview"
    } else {
        "com.android.chrome"
    }
    // Tries the market: scheme first. If no activity can handle it, the https store page is opened
    // instead.
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://play.google.com/store/apps/details?id=$packageName"
                )
            )
        )
    }
}

/**
 * Each of these three helpers only writes viewModel.experience.
 */
internal fun CommunitiesWebviewActivity.showInvalidWebKit() {
    viewModel.experience.value = Experience.InvalidWebkit
}

internal fun CommunitiesWebviewActivity.showContent() {
    viewModel.experience.value = Experience.SplashDismissed
}

internal fun CommunitiesWebviewActivity.showSplash() {
    viewModel.experience.value = Experience.Splash
}

/**
 * Chains the stages of the splash screen.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
fun CommunitiesWebviewActivity.startSplash(
    awaitCommunityLoaded: suspend () -> Unit = {
        currentNavDelegate.getInternalBridgeJsInterface().awaitBootstrapped()
    },
    awaitWebkitVersion: suspend () -> WebkitManager.Version = {
        webKitManager.getVersion()
    },
    awaitAccessResult: suspend () -> AccessFaultManager.AccessResult = {
        GlobalServices.accessFaultManager.performApiAccessCheck()
    },
    testHasNetwork: suspend () -> Boolean = {
        GlobalServices.networkConnectivity.isConnected
    },
    awaitAuthConfigLoaded: suspend () -> Boolean = {
        authConfigLoadedManager.onSuccess().first()
    },
    testBaseDocumentConnection: suspend () -> TestConnectionResult = {
        testConnection(URI(unauthenticatedStartPage))
    },
    timing: Timing = SPLASH_TIMING
): Job {
    // Launched in the activity's own coroutine scope. The returned Job lets the caller cancel the
    // whole splash sequence.
    return launch {

        // A single indefinite snackbar, created once and shared by every stage handler.
        val anchoredBar = AnchoredSnackbar.make(binding.coordinator, Snackbar.LENGTH_INDEFINITE)

        val uxCheckSnackbar: UxCheckSnackbar = UxCheckSnackbar.make(this, binding.coordinator)

        // Shared between the stage handlers
        val lastError = AtomicReference<Stage.Error?>(null)

        // flatMapMerge runs the flows returned by the stage handler concurrently. When retryWhen's
        // predicate returns true, it re-collects the channel flow, which restarts the stage
        // producer. collect() keeps the launched coroutine alive until the flow completes or fails
        // without a retry.
        channelFlow(
            SplashExtensionsProduceStagesClosure(
                testHasNetwork,
                awaitAuthConfigLoaded,
                testBaseDocumentConnection,
                timing,
                awaitCommunityLoaded,
                awaitWebkitVersion,
                awaitAccessResult
            )
        ).flatMapMerge(
            transform = SplashExtensionsShowStageClosure(
                lastError,
                this@startSplash,
                anchoredBar,
                uxCheckSnackbar
            )
        ).retryWhen(
            SplashExtensionsShouldRetryClosure()
        ).collect()
    }
}
