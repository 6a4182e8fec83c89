/*
 * Sets the error reason of an instrumentation event when the image cache could not get an editor
 * for an entry.
 */
package com.obnerex.community.cache

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object ImageCacheEditorUnavailableClosure : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason("EditorUnavailable")
    }
}
