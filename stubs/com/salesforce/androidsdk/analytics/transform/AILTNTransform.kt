// Stand-in for the Salesforce Mobile SDK's AILTNTransform: an analytics event as an AILTN log line payload.
package com.salesforce.androidsdk.analytics.transform

import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import org.json.JSONException
import org.json.JSONObject

class AILTNTransform {

    /** The payload, or null for an event without a schema type. */
    fun transform(event: InstrumentationEvent): JSONObject? {
        val schemaType = event.schemaType ?: return null
        return try {
            JSONObject()
                .put("schemaType", schemaType.name)
                .put("id", event.eventId)
                .put("eventSource", event.name)
                .put("ts", event.startTime)
                .put("duration", if (event.endTime > 0) event.endTime - event.startTime else 0)
                .put("clientSessionId", event.sessionId)
                .put("eventType", event.eventType?.name)
                .put("errorType", event.errorType?.name)
                .put("attributes", event.attributes)
                .put("page", event.page)
                .put("connectionType", event.connectionType)
                .put("deviceAttributes", event.deviceAppAttributes?.toJson())
        } catch (e: JSONException) {
            null
        }
    }
}
