/*
 * Adds builder helpers for instrumentation events. They set attributes as a JSON object built from
 * pairs or a map, stamp start and end times with the current wall-clock milliseconds, and compute
 * an event's duration as end minus start.
 */
package com.obnerex.community.marker

import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import org.json.JSONObject

/**
 * With duplicate keys the last pair wins, because the pairs pass through mapOf first.
 */
internal fun InstrumentationEventBuilder.setAttributes(vararg pairs: Pair<String, Any>): InstrumentationEventBuilder =
        apply { attributes(JSONObject(mapOf(*pairs))) }

internal fun InstrumentationEventBuilder.setAttributes(map: Map<String, Any>): InstrumentationEventBuilder =
        apply { attributes(JSONObject(map)) }

internal fun InstrumentationEventBuilder.startNow(): InstrumentationEventBuilder = startTime(System.currentTimeMillis())

internal fun InstrumentationEventBuilder.endNow(): InstrumentationEventBuilder = endTime(System.currentTimeMillis())

internal fun InstrumentationEventBuilder.startAndEndNow(): InstrumentationEventBuilder {
    // The clock is read once, so start and end are identical and the duration comes out as exactly
    // 0.
    val now = System.currentTimeMillis()
    startTime(now)
    endTime(now)
    return this
}

internal val InstrumentationEvent.duration: Long get() = this.endTime - this.startTime
