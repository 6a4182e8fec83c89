package com.obnerex.community.cache

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object ImageCacheUpsertClosure2x1 : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setErrorReason("EditorUnavailable")
    }
}
