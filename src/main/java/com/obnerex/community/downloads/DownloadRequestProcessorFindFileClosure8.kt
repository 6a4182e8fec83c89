package com.obnerex.community.downloads

import com.obnerex.community.marker.setErrorReason
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class DownloadRequestProcessorFindFileClosure8(private val t: Throwable) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setErrorReason(t)
    }
}
