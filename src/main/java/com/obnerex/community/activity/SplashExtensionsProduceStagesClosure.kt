/*
 * Holds the suspend checks and timing that a splash sequence needs. When it runs inside a channel
 * producer, it drives produceSplashStages with them and pushes each resulting Stage into that
 * producer's channel.
 */
package com.obnerex.community.activity

import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.Timing
import com.obnerex.community.splash.produceSplashStages
import com.obnerex.community.webview.WebkitManager

import kotlinx.coroutines.channels.ProducerScope

// Forwards every splash stage produced from the given checks into the producer scope.
internal class SplashExtensionsProduceStagesClosure(
    private val testHasNetwork: suspend () -> Boolean,
    private val awaitAuthConfigLoaded: suspend () -> Boolean,
    private val testBaseDocumentConnection: suspend () -> TestConnectionResult,
    private val timing: Timing,
    private val awaitCommunityLoaded: suspend () -> Unit,
    private val awaitWebkitVersion: suspend () -> WebkitManager.Version,
    private val awaitAccessResult: suspend () -> AccessFaultManager.AccessResult,
) : suspend (ProducerScope<Stage>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Stage>) {
        // Arguments are matched by position, and testHasNetwork and awaitAuthConfigLoaded share a
        // type, so swapping them would compile but swap the checks; the first three awaits are
        // wrapped in new lambdas.
        for (stage in scope.produceSplashStages(
            { awaitCommunityLoaded() },
            { awaitWebkitVersion() },
            { awaitAccessResult() },
            testHasNetwork,
            awaitAuthConfigLoaded,
            testBaseDocumentConnection,
            timing,
        )) {
            // `send` suspends while the channel cannot take more, so stages move on only as fast
            // as the consumer reads them.
            scope.send(stage)
        }
    }
}
