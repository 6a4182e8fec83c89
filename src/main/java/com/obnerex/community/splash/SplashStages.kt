/*
 * Produces splash-screen stages on an unlimited channel, running on the Default dispatcher. Start
 * is sent first, then network, base-document connection and auth config are checked in that order.
 * The first failure sends its error stage, cancels the lazy child jobs and ends the producer. Only
 * when all three pass are the progress, community-load, surface API and webkit jobs started, each
 * sending stages through this same producer scope.
 */
package com.obnerex.community.splash

import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.webview.WebkitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

@OptIn(ExperimentalCoroutinesApi::class)
fun CoroutineScope.produceSplashStages(
    awaitCommunityLoaded: suspend () -> Unit,
    awaitWebkitVersion: suspend () -> WebkitManager.Version,
    awaitAccessResult: suspend () -> AccessFaultManager.AccessResult,
    testHasNetwork: suspend () -> Boolean,
    awaitAuthConfigLoaded: suspend () -> Boolean,
    testBaseDocumentConnection: suspend () -> TestConnectionResult,
    timing: Timing
): ReceiveChannel<Stage> = produce(Dispatchers.Default, Channel.UNLIMITED) {
    // The check jobs are created lazily and only started once the auth config is loaded; else they are cancelled.
    val showProgressJob = launch(
        start = CoroutineStart.LAZY,
        block = SplashStagesShowProgressClosure(this, timing)
    )
    // Reports the JavaScript callback unless it takes longer than the configured wait.
    val checkCommunityLoadJob = launch(start = CoroutineStart.LAZY) {
        // A late callback sends nothing: the timeout is swallowed, the job just ends, and the
        // progress job is left running.
        silentTimeout(timing.waitForJavaScriptCallbackMs) {
            awaitCommunityLoaded()
            // Progress is cancelled before success is sent, so it stops as soon as the callback
            // arrives.
            showProgressJob.cancel()
            send(Stage.Success.JavaScriptCallbackInvoked)
        }
    }
    val checkSurfaceApiJob = launch(
        start = CoroutineStart.LAZY,
        block = SplashStagesCheckSurfaceApiClosure(
            timing,
            awaitAccessResult,
            showProgressJob,
            this
        )
    )
    val checkWebkitJob = launch(
        start = CoroutineStart.LAZY,
        block = SplashStagesCheckWebkitClosure(
            timing,
            awaitWebkitVersion,
            showProgressJob,
            this
        )
    )
    // Start goes out before any check, so a consumer always receives it first.
    send(Stage.Start)
    if (!testHasNetwork()) {
        send(Stage.Error.NetworkConnectivityLost)
        // The lazy jobs were never started, and the producer would otherwise wait on them and keep
        // the channel open.
        coroutineContext.cancelChildren()
        return@produce
    }
    val result: TestConnectionResult = testBaseDocumentConnection()
    if (result is TestConnectionResult.Error) {
        send(Stage.Error.TestConnectionError(result))
        coroutineContext.cancelChildren()
        return@produce
    }
    val authConfigLoaded = awaitAuthConfigLoaded()
    if (authConfigLoaded) {
        showProgressJob.start()
        checkCommunityLoadJob.start()
        checkSurfaceApiJob.start()
        checkWebkitJob.start()
    } else {
        send(Stage.Error.AuthConfigNotLoaded)
        // No return is needed here, since this branch already ends the block.
        coroutineContext.cancelChildren()
    }
}

// Runs the block with a timeout; when the timeout hits, Unit is returned instead of throwing.
internal suspend fun <T> silentTimeout(
    duration: Long,
    block: suspend () -> T
) = try {
    // On timeout the empty catch makes the whole expression Unit, so callers get no value from the
    // block.
    withTimeout(duration) { block() }
} catch (e: TimeoutCancellationException) {
}
