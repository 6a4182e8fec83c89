// Stand-in for the Salesforce Mobile SDK's InstrumentationEvent: one analytics event, stored as JSON.
package com.salesforce.androidsdk.analytics.model

import org.json.JSONObject

class InstrumentationEvent internal constructor(
    val eventId: String,
    val startTime: Long,
    val endTime: Long,
    val name: String?,
    val attributes: JSONObject?,
    val sessionId: String?,
    val page: JSONObject?,
    val schemaType: SchemaType?,
    val eventType: EventType?,
    val errorType: ErrorType?,
    val connectionType: String?,
    val deviceAppAttributes: DeviceAppAttributes?,
) {
    /**
     * The SDK's schema types also include LightningPageView and LightningError, and its event
     * types also include system, error and crud. This stub lacks them, so reading a stored event
     * that names one of them throws in valueOf.
     */
    enum class SchemaType { LightningInteraction, LightningPerformance }

    @Suppress("EnumEntryName")
    enum class EventType { user }

    @Suppress("EnumEntryName")
    enum class ErrorType { info, warn, error }

    constructor(json: JSONObject) : this(
        json.getString("eventId"),
        json.optLong("startTime"),
        json.optLong("endTime"),
        json.optString("name").ifEmpty { null },
        json.optJSONObject("attributes"),
        json.optString("sessionId").ifEmpty { null },
        json.optJSONObject("page"),
        json.optString("schemaType").ifEmpty { null }?.let { SchemaType.valueOf(it) },
        json.optString("eventType").ifEmpty { null }?.let { EventType.valueOf(it) },
        json.optString("errorType").ifEmpty { null }?.let { ErrorType.valueOf(it) },
        json.optString("connectionType").ifEmpty { null },
        json.optJSONObject("deviceAppAttributes")?.let { DeviceAppAttributes.fromJson(it) },
    )

    fun toJson(): JSONObject = JSONObject()
        .put("eventId", eventId).put("startTime", startTime).put("endTime", endTime).put("name", name)
        .put("attributes", attributes).put("sessionId", sessionId).put("page", page)
        .put("schemaType", schemaType?.name).put("eventType", eventType?.name).put("errorType", errorType?.name)
        .put("connectionType", connectionType).put("deviceAppAttributes", deviceAppAttributes?.toJson())
}
