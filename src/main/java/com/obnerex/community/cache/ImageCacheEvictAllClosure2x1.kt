package com.obnerex.community.cache

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ImageCacheEvictAllClosure2x1(private val t: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setErrorReason(t)
    }
}
