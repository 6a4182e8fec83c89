/*
 * A suspend function of a CoroutineScope, so it can be passed where such blocks are run. It
 * records the PlaygroundShowingActivity marker against the activity and ignores the scope.
 */
package com.obnerex.community.activity

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the playground activity as showing
 */
internal class PlaygroundSelectorActivityMarkShowingClosure(
    private val activity: PlaygroundSelectorActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mark(GlobalMarker.PlaygroundShowingActivity)
    }
}
