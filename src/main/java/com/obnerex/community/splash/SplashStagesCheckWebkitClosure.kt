/*
 * Waits for the WebView version and, if it is Unknown or Invalid, cancels the progress job and
 * sends WebkitVersionTooLow into the stage channel. The wait runs under silentTimeout with the
 * webkit-version time limit.
 */
package com.obnerex.community.splash

import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

internal class SplashStagesCheckWebkitClosure(
    private val timing: Timing,
    private val awaitWebkitVersion: suspend () -> WebkitManager.Version,
    private val showProgress: Job,
    private val scope: ProducerScope<Stage>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        silentTimeout(timing.waitForWebkitVersionMs) {
            when (val version = awaitWebkitVersion()) {
                // Unknown has no version value, so the error carries null.
                WebkitManager.Version.Unknown -> {
                    showProgress.cancel()
                    scope.send(Stage.Error.WebkitVersionTooLow(null))
                }
                is WebkitManager.Version.Invalid -> {
                    showProgress.cancel()
                    scope.send(Stage.Error.WebkitVersionTooLow(version.value))
                }
                else -> {}
            }
        }
    }
}
