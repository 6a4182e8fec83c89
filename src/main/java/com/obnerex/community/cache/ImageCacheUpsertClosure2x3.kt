package com.obnerex.community.cache

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ImageCacheUpsertClosure2x3(private val e: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setErrorReason(e)
    }
}
