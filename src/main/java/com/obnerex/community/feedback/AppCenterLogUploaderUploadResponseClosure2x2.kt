package com.obnerex.community.feedback

import com.obnerex.community.marker.setAppCenterDiagnosticId
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import java.util.UUID

internal class AppCenterLogUploaderUploadResponseClosure2x2(private val uniqueId: UUID) :
    (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setAppCenterDiagnosticId(uniqueId)
    }
}
