package com.obnerex.community.marker

import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

/** Sets the error reason of a marker's event to the failure [t]. */
internal class ErrorReasonClosure(private val t: Throwable) : (InstrumentationEventBuilder) -> Unit {
    /**
     * The reason is taken from [t] itself, not from a fixed text.
     */
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setErrorReason(t)
    }
}
