/*
 * Attribute closure for the SessionRefreshMayStart mark made in refresh, tagging the cause as
 * Cordova.
 */
package com.obnerex.community.activity

import com.obnerex.community.marker.SessionRefreshCause
import com.obnerex.community.marker.setCause
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object CommunitiesWebviewActivityRefreshCauseClosure : Function1<InstrumentationEventBuilder, Unit> {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setCause(SessionRefreshCause.Cordova)
    }
}
