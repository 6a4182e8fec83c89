package com.obnerex.community.cache

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ImageCacheReadTimestampErrorClosure(private val t: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason(t)
    }
}
