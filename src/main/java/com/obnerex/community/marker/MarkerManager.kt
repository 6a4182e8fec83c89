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

class MarkerManager<M : Enum<M>>(
    private val application: Application,
    private val lazyUserManager: Lazy<UserManager>,
) {
    private val markers = mutableMapOf<M, InstrumentationEventBuilder>()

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
