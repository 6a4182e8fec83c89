/*
 * Supplies a shared builder block that tags an instrumentation event with the error reason
 * "FailedToGetNotification"; as an object, it needs no allocation per use.
 */
package com.obnerex.community.push

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object ThumbnailBitmapLoaderNotificationFailedClosure : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        with(builder) {
            setErrorReason("FailedToGetNotification")
        }
    }
}
