package com.obnerex.community.app

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class MarketingCloudManagerTokenErrorReasonClosure(
    private val cause: Throwable
) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason(cause)
    }
}
