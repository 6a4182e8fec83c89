package com.obnerex.community.push

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object ThumbnailBitmapLoaderLoadFromIdClosure2x1 : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        with(builder) {
            setErrorReason("NoNotificationID")
        }
    }
}
