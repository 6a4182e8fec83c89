// Stand-in for the Salesforce Mobile SDK's InstrumentationEventBuilder: builds an analytics event for an
// analytics manager, with its device attributes and the connection type.
package com.salesforce.androidsdk.analytics.model

import android.content.Context
import android.net.ConnectivityManager
import com.salesforce.androidsdk.analytics.manager.AnalyticsManager
import java.util.UUID
import org.json.JSONObject

class InstrumentationEventBuilder private constructor(
    private val analyticsManager: AnalyticsManager,
    private val context: Context,
) {
    private var eventName: String? = null
    private var eventStartTime = 0L
    private var eventEndTime = 0L
    private var eventSessionId: String? = null
    private var eventPage: JSONObject? = null
    private var eventAttributes: JSONObject? = null
    private var eventSchemaType: InstrumentationEvent.SchemaType? = null
    private var eventType: InstrumentationEvent.EventType? = null
    private var eventErrorType: InstrumentationEvent.ErrorType? = null

    fun name(name: String) = apply { eventName = name }
    fun startTime(startTime: Long) = apply { eventStartTime = startTime }
    fun endTime(endTime: Long) = apply { eventEndTime = endTime }
    fun sessionId(sessionId: String) = apply { eventSessionId = sessionId }
    fun page(page: JSONObject) = apply { eventPage = page }
    fun attributes(attributes: JSONObject) = apply { eventAttributes = attributes }
    fun schemaType(schemaType: InstrumentationEvent.SchemaType) = apply { eventSchemaType = schemaType }
    fun eventType(eventType: InstrumentationEvent.EventType) = apply { this.eventType = eventType }
    fun errorType(errorType: InstrumentationEvent.ErrorType) = apply { eventErrorType = errorType }

    fun buildEvent(): InstrumentationEvent {
        // This stub requires only a name and throws IllegalStateException, while the SDK's builder
        // throws its own EventBuilderException and also requires a schema type.
        val name = checkNotNull(eventName) { "An event needs a name." }
        val startTime = if (eventStartTime == 0L) System.currentTimeMillis() else eventStartTime
        @Suppress("DEPRECATION")
        val connectionType = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.typeName
        return InstrumentationEvent(
            UUID.randomUUID().toString(), startTime, eventEndTime, name, eventAttributes, eventSessionId, eventPage,
            eventSchemaType, eventType, eventErrorType, connectionType, analyticsManager.deviceAppAttributes,
        )
    }

    companion object {
        @JvmStatic
        fun getInstance(analyticsManager: AnalyticsManager, context: Context) = InstrumentationEventBuilder(analyticsManager, context)
    }
}
