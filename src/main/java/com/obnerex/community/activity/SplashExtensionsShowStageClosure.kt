/*
 * Turns each splash stage into UI work: the splash view, a bottom bar with loading text, the
 * content, or an error path. The lambda returns a cold flow, so nothing happens until that flow is
 * collected. An AtomicReference holds the last error shown, and errors that compare lower than it
 * are ignored. A JavaScript callback success reveals the content only when no error was shown or
 * the shown one may be dismissed by it. Errors that need the user wait for a restart and then
 * throw ShouldRetryException, which SplashExtensionsShouldRetryClosure accepts as a reason to run
 * the stages again.
 */
package com.obnerex.community.activity

import com.obnerex.community.R
import com.obnerex.community.errorcheck.UxCheckSnackbar
import com.obnerex.community.splash.AnchoredSnackbar
import com.obnerex.community.splash.Stage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Shows each splash stage; an error that needs the user ends in a retry of the stages.
internal class SplashExtensionsShowStageClosure(
    private val lastError: AtomicReference<Stage.Error?>,
    private val activity: CommunitiesWebviewActivity,
    private val anchoredBar: AnchoredSnackbar,
    private val uxCheckSnackbar: UxCheckSnackbar,
) : suspend (Stage) -> Flow<Unit> {
    override suspend fun invoke(stage: Stage): Flow<Unit> = flow {
        when (stage) {
            Stage.Start -> {
                // Clearing the stored error lets the first error of a new run be shown whatever
                // its rank.
                lastError.set(null)
                activity.showSplash()
            }
            Stage.Loading -> {
                anchoredBar.setText(R.string.splash_loading_label).showLoadingIndicator()
                anchoredBar.showIfNotShown()
            }
            Stage.StillLoading -> anchoredBar.updateText(R.string.splash_still_loading_label)
            Stage.LastTryLoading -> anchoredBar.updateText(R.string.splash_please_retry_label)
            Stage.Success.JavaScriptCallbackInvoked -> {
                val error = lastError.get()
                // With an error the callback may not dismiss, nothing happens here and the error
                // screen stays.
                if (error == null || error.isDismissableByJavaScriptCallback()) {
                    anchoredBar.dismiss()
                    uxCheckSnackbar.awaitDismiss()
                    activity.showContent()
                    if (error != null) {
                        uxCheckSnackbar.setModeSuccess(activity.getString(R.string.ux_check_community_loaded))
                        uxCheckSnackbar.show()
                    }
                }
            }
            is Stage.Error -> if (stage.compareTo(lastError.get()) >= 0) {
                // Only an error comparing at or above the stored one gets here, and it becomes the
                // new stored error.
                lastError.set(stage)
                when (stage) {
                    Stage.Error.NetworkConnectivityLost -> {
                        anchoredBar.showIfNotShown()
                        // Not after hiding the loading indicator: showActionButton hides it again, which cancels that
                        SplashExtensionsDeviceOfflineClosure(anchoredBar).invoke()
                        anchoredBar.showActionButton(
                            R.string.splash_retry_button_title,
                            onClick = SplashExtensionsRestartClosure(activity)
                        )
                    }
                    is Stage.Error.TestConnectionError -> {
                        anchoredBar.showIfNotShown()
                        anchoredBar.hideLoadingIndicator(block = SplashExtensionsConnectionErrorTextClosure(anchoredBar, stage))
                        // Once awaitRestart returns, the throw ends this flow with the one
                        // exception the retry predicate accepts, so the stages start over.
                        uxCheckSnackbar.awaitRestart(activity)
                        throw ShouldRetryException()
                    }
                    is Stage.Error.WebkitVersionTooLow -> {
                        // The version goes into the view model, where the main screen binding
                        // shows it in the invalid-WebKit text.
                        activity.viewModel.webkitVersion.value = stage.version
                        anchoredBar.dismiss()
                        activity.showInvalidWebKit()
                    }
                    Stage.Error.AuthConfigNotLoaded,
                    Stage.Error.SurfaceApiDisabled,
                    Stage.Error.LoadingTimedOut -> {
                        uxCheckSnackbar.awaitRestart(activity)
                        throw ShouldRetryException()
                    }
                }
            }
        }
    }
}
