package com.obnerex.community.marker

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

private val emptyPage = JSONObject().apply {
    put("entity", JSONObject.NULL)
    put("entityType", JSONObject.NULL)
    put("context", "native")
    put("attributes", JSONObject.NULL)
}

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
        val duration = if (duration == 0L) "" else "+${duration}ms"
        val information = if (attributes?.length() ?: 0 > 0) {
            val map = ObjectMapper()
                .registerKotlinModule()
                .readValue(attributes.toString(), object : TypeReference<Map<Any, Any>>() {})

            "$name$map $duration"
        } else "$name $duration"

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
