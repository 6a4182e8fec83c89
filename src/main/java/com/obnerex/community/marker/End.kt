/*
 * Holds a marker's end state: either it never started, or it ended with a recorded event.
 */
package com.obnerex.community.marker

import com.salesforce.androidsdk.analytics.model.InstrumentationEvent

sealed class End {
    object NotStarted : End()
    data class Marker(internal val event: InstrumentationEvent) : End()
}
