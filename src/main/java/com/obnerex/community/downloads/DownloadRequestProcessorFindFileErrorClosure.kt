package com.obnerex.community.downloads

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class DownloadRequestProcessorFindFileErrorClosure(private val t: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason(t)
    }
}
