/*
 * Sends Loading at once, then StillLoading, LastTryLoading and LoadingTimedOut, each after its own
 * Timing delay.
 */
package com.obnerex.community.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay

internal class SplashStagesShowProgressClosure(
    private val scope: ProducerScope<Stage>,
    private val timing: Timing,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.send(Stage.Loading)
        // The delays add up, so 2000, 3000 and 5000 ms send LoadingTimedOut 10 s after Loading.
        delay(timing.delayUntilStillLoadingMs)
        scope.send(Stage.StillLoading)
        delay(timing.delayUntilLastTryLoadingMs)
        scope.send(Stage.LastTryLoading)
        delay(timing.delayUntilLoadingTimedOutMs)
        scope.send(Stage.Error.LoadingTimedOut)
    }
}
