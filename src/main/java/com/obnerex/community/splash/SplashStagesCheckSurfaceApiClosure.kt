/*
 * Waits for an access result and, if it is ERROR, NOACCESS or FAIL, cancels the progress job and
 * sends SurfaceApiDisabled into the stage channel. The wait runs under silentTimeout with the
 * surface-API time limit, and any other result sends nothing.
 */
package com.obnerex.community.splash

import com.obnerex.community.faultcheck.AccessFaultManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope

internal class SplashStagesCheckSurfaceApiClosure(
    private val timing: Timing,
    private val awaitAccessResult: suspend () -> AccessFaultManager.AccessResult,
    private val showProgress: Job,
    private val scope: ProducerScope<Stage>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        silentTimeout(timing.waitForSurfaceApiMs) {
            val result = awaitAccessResult()
            if (result is AccessFaultManager.AccessResult.ERROR || result is AccessFaultManager.AccessResult.NOACCESS || result is AccessFaultManager.AccessResult.FAIL) {
                // The progress job is cancelled before the error is sent.
                showProgress.cancel()
                scope.send(Stage.Error.SurfaceApiDisabled)
            }
        }
    }
}
