/*
 * Supplies the error reason that initIfNeeded attaches to its warning marker when the facade
 * provides no Marketing Cloud configuration.
 */
package com.obnerex.community.app

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object MarketingCloudManagerNoConfigurationClosure : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason("NoConfigurationFoundInFacade")
    }
}
