package com.obnerex.community.push

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ThumbnailBitmapLoaderNotificationErrorClosure(private val error: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        with(builder) {
            setErrorReason(error)
        }
    }
}
