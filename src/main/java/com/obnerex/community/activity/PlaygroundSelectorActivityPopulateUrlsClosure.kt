/*
 * A suspend closure that asks the global playground manager for its community. Only a
 * ValidCommunity makes the selector activity fill its URLs from the community's URL. Any other
 * result leaves the activity untouched.
 */
package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.playground.ValidCommunity
import kotlinx.coroutines.CoroutineScope

/**
 * Changes URLs listed based on the playground community
 */
internal class PlaygroundSelectorActivityPopulateUrlsClosure(
    private val activity: PlaygroundSelectorActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val community = GlobalServices.playgroundManager.getCommunity()
        if (community is ValidCommunity) {
            activity.populateUrls(community.communityUrl)
        }
    }
}
