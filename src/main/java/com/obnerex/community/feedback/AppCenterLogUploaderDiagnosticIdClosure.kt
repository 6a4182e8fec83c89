/*
 * Wraps a fixed UUID as a function value that passes it to setAppCenterDiagnosticId on every
 * instrumentation event builder it receives.
 */
package com.obnerex.community.feedback

import com.obnerex.community.marker.setAppCenterDiagnosticId
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import java.util.UUID

internal class AppCenterLogUploaderDiagnosticIdClosure(private val uniqueId: UUID) :
    (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setAppCenterDiagnosticId(uniqueId)
    }
}
