/*
 * Supplies a reusable builder block that tags an instrumentation event with the error reason
 * "NoNotificationID"; as an object, one instance is shared by every use.
 */
package com.obnerex.community.push

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object ThumbnailBitmapLoaderNoNotificationIdClosure : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        with(builder) {
            setErrorReason("NoNotificationID")
        }
    }
}
