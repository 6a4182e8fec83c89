/*
 * A stateless singleton function that marks whatever instrumentation event builder it receives
 * with the Foregrounding session refresh cause.
 */
package com.obnerex.community.navigation

import com.obnerex.community.marker.SessionRefreshCause
import com.obnerex.community.marker.setCause
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object NativeNavigationManagerSetCauseClosure : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(mark: InstrumentationEventBuilder) {
        mark.setCause(SessionRefreshCause.Foregrounding)
    }
}
