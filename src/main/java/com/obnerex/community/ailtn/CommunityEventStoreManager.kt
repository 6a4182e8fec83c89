/*
 * Turns the analytics SDK's stored instrumentation events into an AILTN log-lines JSON payload. It
 * remembers which event IDs went into each transaction, so those events can later be deleted from
 * the SDK store. The shared state is the map from transaction ID to event IDs. Building a payload
 * adds an entry, deleteEvents consumes it, and cleanupStore drops every entry without touching the
 * SDK store.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.interfaces.Logger
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.transform.AILTNTransform
import org.json.JSONArray
import org.json.JSONObject

class CommunityEventStoreManager(
    val logger: Logger,
    val userManager: UserManager
) {
    // storage for [txnId : [eventId]]
    private var eventStore = HashMap<String, List<String>>()

    fun buildAllEventsPayload(transactionId: String): JSONObject? {
        return try {
            // A missing analytics manager or event store gives an empty list, so the overload
            // returns null and records no transaction.
            val events = userManager.analyticsManager.value
                ?.eventStoreManager
                ?.fetchAllEvents()
                .orEmpty()
            buildAllEventsPayload(transactionId, events)
        } catch (tr: Throwable) {
            logger.e("The event payload could not be built", tr)
            null
        }
    }

    fun buildAllEventsPayload(transactionId: String, events: List<InstrumentationEvent>): JSONObject? {
        if (events.isEmpty()) {
            return null
        }

        val logLines = JSONArray()
        val eventIds = mutableListOf<String>()
        val transform = AILTNTransform()

        // Each event ID is recorded even when the transform yields null and no log line is
        // written, so those events are deleted with the transaction.
        events.forEach { event ->
            val eventId = event.eventId
            eventIds.add(eventId)
            transform.transform(event)?.let { jsonObject ->
                val logLineObj = JSONObject()
                logLineObj.put(CODE, AILTN)
                val dataObj = JSONObject()
                // schemaType is moved into data and the rest is stored as a JSON string, for
                // example {code:"ailtn", data:{schemaType:…, payload:"{…}"}}.
                dataObj.put(SCHEMA_TYPE, jsonObject[SCHEMA_TYPE])
                jsonObject.remove(SCHEMA_TYPE)
                dataObj.put(PAYLOAD, jsonObject.toString())
                logLineObj.put(DATA, dataObj)
                logLines.put(logLineObj)
            }
        }

        // Reusing a transaction ID replaces its earlier list of event IDs.
        eventStore[transactionId] = eventIds
        return JSONObject().apply { put(LOG_LINES, logLines) }
    }

    fun deleteEvents(transactionId: String) {
        if (eventStore.containsKey(transactionId)) {
            val eventIds = eventStore[transactionId]
            userManager.analyticsManager.value
                ?.eventStoreManager
                ?.deleteEvents(eventIds)
            eventStore.remove(transactionId)
        } else {
            logger.w("Failed to delete events. Events not in store")
        }
    }

    fun cleanupStore() {
        eventStore.clear()
    }

    fun hasEventsFor(transactionId: String): Boolean {
        return eventStore.containsKey(transactionId)
    }

    companion object {
        private const val AILTN = "ailtn"
        private const val CODE = "code"
        private const val DATA = "data"
        private const val LOG_LINES = "logLines"
        private const val PAYLOAD = "payload"
        private const val SCHEMA_TYPE = "schemaType"
    }
}
