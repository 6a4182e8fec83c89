// Stand-in for the Salesforce Mobile SDK's EventStoreManager: analytics events kept as one JSON file each
// (named by event id) in the app's files; stored, fetched all, deleted by id.
package com.salesforce.androidsdk.analytics.store

import android.content.Context
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import java.io.File
import org.json.JSONObject

class EventStoreManager(filenameSuffix: String, context: Context) {

    private val directory = File(context.filesDir, "analytics_events_$filenameSuffix")

    /**
     * Events are written as plain JSON here; the SDK's store encrypts them.
     */
    @Synchronized
    fun storeEvent(event: InstrumentationEvent) {
        directory.mkdirs()
        File(directory, event.eventId).writeText(event.toJson().toString())
    }

    @Synchronized
    fun fetchAllEvents(): List<InstrumentationEvent> =
        directory.listFiles().orEmpty()
            .mapNotNull { runCatching { InstrumentationEvent(JSONObject(it.readText())) }.getOrNull() }
            .sortedBy { it.startTime }

    @Synchronized
    fun deleteEvents(eventIds: List<String>?) {
        eventIds?.forEach { File(directory, it).delete() }
    }
}
