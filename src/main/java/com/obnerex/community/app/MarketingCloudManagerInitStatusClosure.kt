/*
 * Runs inside the runBlocking started by the SFMCSdk.configure callback in initIfNeeded, turning
 * the SDK's reported initialization status into a marker on the manager. Success and failure are
 * recorded under two different markers, MarketingCloudInitialized and
 * MarketingCloudInitializationFailed, so a failure never appears as the success marker.
 */
package com.obnerex.community.app

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.setErrorReason
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus
import kotlinx.coroutines.CoroutineScope

internal class MarketingCloudManagerInitStatusClosure(
    private val initStatus: InitializationStatus,
    private val manager: MarketingCloudManager
) : suspend (CoroutineScope) -> Unit {
    // Status 1 is a successful initialization, -1 a failed one; anything else is not marked
    override suspend fun invoke(scope: CoroutineScope) {
        when (initStatus.status) {
            InitializationStatus.SUCCESS ->
                manager.mark(GlobalMarker.MarketingCloudInitialized)
            InitializationStatus.FAILURE ->
                manager.markError(GlobalMarker.MarketingCloudInitializationFailed) {
                    // A fixed reason is recorded, since the shown status carries no error detail
                    // here.
                    setErrorReason("Error initializing Marketing Cloud")
                }
            else ->
                Unit
        }
    }
}
