package com.obnerex.community.activity

import com.obnerex.community.view.awaitClick
import kotlinx.coroutines.CoroutineScope

/**
 * Waits for clicks on the launch button and validates and launches the community on each one.
 */
internal class PlaygroundSelectorActivityLaunchButtonClosure(
    private val activity: PlaygroundSelectorActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until the coroutine is cancelled; the next click is awaited only after validation
        // returns.
        while (true) {
            activity.binding.launchCommunityButton.awaitClick()
            activity.validateAndLaunchCommunity()
        }
    }
}
