/*
 * Supplies the attribute block that tags an instrumentation event with the state
 * onMoveToForeground; markMoveToForeground passes it to mark.
 */
package com.obnerex.community.biometrics

import com.obnerex.community.marker.setAttributes
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal object MoveToForegroundAttributes : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setAttributes(
            "state" to "onMoveToForeground"
        )
    }
}
