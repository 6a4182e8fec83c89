/*
 * Records instrumentation events for enum markers, either as one-shot events or as timed spans
 * opened by start and closed by an end call. MarkerManager keeps the open event builders keyed by
 * marker and creates new builders whose schema follows the marker's markerType; the MarkerScope
 * extensions read and write that map. Each finished event is stamped with the current session id,
 * stored through the analytics manager's event store on the IO dispatcher, and logged with a
 * status prefix. An end call finds a marker only if start ran for it first on the same scope.
 */
package com.obnerex.community.marker

import android.app.Application
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.analytics.manager.AnalyticsManager
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.EventType.user
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.SchemaType.LightningInteraction
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.SchemaType.LightningPerformance
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Holds one open event builder per marker, so starting the same marker again replaces its builder
 * rather than adding a second one.
 */
class MarkerManager<M : Enum<M>>(
    private val application: Application,
    private val lazyUserManager: Lazy<UserManager>,
) {
    private val markers = mutableMapOf<M, InstrumentationEventBuilder>()

    /**
     * Suspends until the user manager's analyticsManager flow emits a non-null value, then unwraps
     * it; the first call is also what resolves the lazy user manager.
     */
    internal suspend fun retrieveAnalyticsManager(): AnalyticsManager {
        return lazyUserManager.value.analyticsManager
            .filterNotNull()
            .first()
            .analyticsManager
    }

    internal fun remove(marker: M) {
        markers -= marker
    }

    internal operator fun contains(marker: M): Boolean =
        marker in markers

    internal operator fun set(marker: M, eventBuilder: InstrumentationEventBuilder) {
        markers[marker] = eventBuilder
    }

    internal operator fun get(marker: M) =
        markers[marker]

    @Suppress("DEPRECATION")
    internal suspend fun createEvent(
        metadata: Metadata,
    ): InstrumentationEventBuilder =
        when (metadata.markerType) {
            MarkerType.Performance -> {
                InstrumentationEventBuilder.getInstance(retrieveAnalyticsManager(), application)
                    .schemaType(LightningPerformance)
                    .eventType(user)
            }
            MarkerType.Interaction -> {
                InstrumentationEventBuilder.getInstance(retrieveAnalyticsManager(), application)
                    .schemaType(LightningInteraction)
                    .eventType(user)
                    .page(emptyPage)
            }
        }
}

/**
 * JSONObject.NULL writes explicit null values, whereas putting a plain null would remove the key
 * from the object.
 */
private val emptyPage = JSONObject().apply {
    put("entity", JSONObject.NULL)
    put("entityType", JSONObject.NULL)
    put("context", "native")
    put("attributes", JSONObject.NULL)
}

/**
 * Records a one-shot event that starts and ends at the same moment; it never enters the markers
 * map, so it does not disturb a pending start of the same marker.
 */
suspend fun <M> MarkerScope<M>.mark(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End.Marker where M : Enum<M>, M : Metadata {
    return markErrorType(marker, ErrorType.info, block)
}

suspend fun <M> MarkerScope<M>.markWarn(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End.Marker where M : Enum<M>, M : Metadata {
    return markErrorType(marker, ErrorType.warn, block)
}

suspend fun <M> MarkerScope<M>.markError(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End.Marker where M : Enum<M>, M : Metadata {
    return markErrorType(marker, ErrorType.error, block)
}

suspend fun <M> MarkerScope<M>.mark(
    marker: M,
    isSuccess: Boolean,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End.Marker where M : Enum<M>, M : Metadata {
    // For example, isSuccess = false records the event with ErrorType.error.
    return markErrorType(marker, if (isSuccess) ErrorType.info else ErrorType.error, block)
}

private suspend fun <M> MarkerScope<M>.markErrorType(
    marker: M,
    errorType: ErrorType,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End.Marker where M : Enum<M>, M : Metadata {
    val eventBuilder = markerManager.createEvent(marker).apply {
        name(marker.eventName)
        startAndEndNow()
        errorType(errorType)
        // The block runs last, so it can override the name, timing or error type set above.
        block?.invoke(this)
    }
    return end(eventBuilder)
}

fun <M> MarkerScope<M>.isStarted(marker: M): Boolean where M : Enum<M>, M : Metadata {
    return markerManager.contains(marker)
}

suspend fun <M> MarkerScope<M>.start(
    marker: M,
    mode: StartMode = StartMode.Always,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): Unit where M : Enum<M>, M : Metadata {
    // With the default StartMode.Always a running marker is restarted, replacing its builder and
    // start time; any other mode leaves the running one untouched.
    if (markerManager.contains(marker) && mode != StartMode.Always) {
        return
    }
    markerManager
        .createEvent(marker)
        .apply {
            name(marker.eventName)
            startNow()
            block?.invoke(this)
        }
        .also { eventBuilder ->
            markerManager.set(marker, eventBuilder)
        }
}

suspend fun <M> MarkerScope<M>.tryEnd(
    marker: M,
    block: InstrumentationEventBuilder.() -> Unit,
): End where M : Enum<M>, M : Metadata {
    // Unlike end, the block decides the outcome: the event stays info unless the block throws, in
    // which case it is marked error and the throwable is not rethrown.
    val eventBuilder = markerManager.get(marker) ?: return End.NotStarted
    try {
        eventBuilder.errorType(ErrorType.info)
        eventBuilder.let(block)
    } catch (t: Throwable) {
        eventBuilder.errorType(ErrorType.error)
    }
    return eventBuilder
        .endNow()
        .let {
            // Removing before storing frees the marker for a new start while the store call is
            // still running.
            markerManager.remove(marker)
            end(eventBuilder)
        }
}

suspend fun <M> MarkerScope<M>.end(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End where M : Enum<M>, M : Metadata {
    return endErrorType(marker, ErrorType.info, block)
}

suspend fun <M> MarkerScope<M>.endWarn(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End where M : Enum<M>, M : Metadata {
    return endErrorType(marker, ErrorType.warn, block)
}

suspend fun <M> MarkerScope<M>.endError(
    marker: M,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End where M : Enum<M>, M : Metadata {
    return endErrorType(marker, ErrorType.error, block)
}

private suspend fun <M> MarkerScope<M>.endErrorType(
    marker: M,
    errorType: ErrorType,
    block: (InstrumentationEventBuilder.() -> Unit)? = null,
): End where M : Enum<M>, M : Metadata {
    // Returns End.NotStarted without recording anything when start was never called or the marker
    // has already ended.
    val eventBuilder = markerManager.get(marker) ?: return End.NotStarted
    return eventBuilder
        .endNow()
        .apply {
            errorType(errorType)
            block?.invoke(this)
            markerManager.remove(marker)
        }
        .let { eventBuilder ->
            end(eventBuilder)
        }
}

private suspend fun <M> MarkerScope<M>.end(
    eventBuilder: InstrumentationEventBuilder,
): End.Marker where M : Enum<M>, M : Metadata {
    // Building and storing run on Dispatchers.IO; the session id is read at end time, so a span is
    // tagged with whatever session is current when it ends.
    return withContext(Dispatchers.IO) {
        val event = eventBuilder
            .sessionId(GlobalServices.sessionManager.getCurrentSessionId())
            .buildEvent()
        markerManager
            .retrieveAnalyticsManager()
            .eventStoreManager
            .storeEvent(event)

        event.logEvent()
        End.Marker(event)
    }
}

private fun InstrumentationEvent.logEvent() {
    GlobalServices.logger.run {
        // For example, a 120 ms event logs as "+120ms", while a zero duration prints nothing.
        val duration = if (duration == 0L) "" else "+${duration}ms"
        // Attributes are parsed with Jackson only to print them as a map; an absent or empty
        // attributes object falls back to the bare name.
        val information = if (attributes?.length() ?: 0 > 0) {
            val map = ObjectMapper()
                .registerKotlinModule()
                .readValue(attributes.toString(), object : TypeReference<Map<Any, Any>>() {})

            "$name$map $duration"
        } else "$name $duration"

        // A missing error type is logged as a warning with a ???? prefix rather than dropped.
        when (errorType) {
            ErrorType.info -> i("OKAY $information")
            ErrorType.warn -> w("WARN $information")
            ErrorType.error -> e("FAIL $information")
            null -> w("???? $information")
        }
    }
}

// Constants annotated with @Legacy get a "(Legacy) " prefix.
private val <T : Enum<T>> Enum<T>.eventName: String
    get() = (declaringJavaClass.fields
        .find { field ->
            field.isAnnotationPresent(Legacy::class.java)
                && field.isEnumConstant
                && field.name == this.name
        } != null)
        .let { flag ->
            if (flag) "(Legacy) $name" else name
        }
