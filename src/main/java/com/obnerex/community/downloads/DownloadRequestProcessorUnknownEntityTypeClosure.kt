/*
 * Sets an instrumentation event's error reason to UnknownEntityType, followed by the record id
 * whose entity type could not be recognized.
 */
package com.obnerex.community.downloads

import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.sfdcid.SfdcId
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class DownloadRequestProcessorUnknownEntityTypeClosure(private val id: SfdcId) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason("UnknownEntityType: $id")
    }
}
