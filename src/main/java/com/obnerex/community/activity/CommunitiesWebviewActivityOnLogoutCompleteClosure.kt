package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import kotlinx.coroutines.CoroutineScope

/**
 * Updates the marketing cloud contact key after logout
 */
internal class CommunitiesWebviewActivityOnLogoutCompleteClosure : suspend (CoroutineScope) -> Unit {
    /**
     * Launched after super.onLogoutComplete has returned, so it follows the completed logout.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalServices.marketingCloudManager.updateContactKey()
    }
}
