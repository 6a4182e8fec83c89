/*
 * Launched after updateContactKey gives a guest a "community:"-prefixed profile id. It marks
 * MarketingCloudContactIdAvailable with contactKeyIsGuest set to true.
 */
package com.obnerex.community.app

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import kotlinx.coroutines.CoroutineScope

internal class MarketingCloudManagerGuestMarkClosure(
    private val manager: MarketingCloudManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mark(GlobalMarker.MarketingCloudContactIdAvailable) {
            setAttributes("contactKeyIsGuest" to true)
        }
    }
}
