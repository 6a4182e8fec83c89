package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.setColdStart
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

/**
 * Marks the start event as not being a cold start, along with the current connectivity
 */
internal object CommunitiesWebviewActivityColdStartAttributesClosure : Function1<InstrumentationEventBuilder, Unit> {
    override fun invoke(builder: InstrumentationEventBuilder) {
        // Connectivity is read each time an event is built, not once for this singleton.
        builder.setColdStart(false, GlobalServices.networkConnectivity.isConnected)
    }
}
