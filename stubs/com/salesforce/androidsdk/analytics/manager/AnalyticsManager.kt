// Stand-in for the Salesforce Mobile SDK's AnalyticsManager: one user's (or no one's) event store and the
// device attributes of its events.
package com.salesforce.androidsdk.analytics.manager

import android.content.Context
import com.salesforce.androidsdk.analytics.model.DeviceAppAttributes
import com.salesforce.androidsdk.analytics.store.EventStoreManager

class AnalyticsManager(uniqueId: String, context: Context, val deviceAppAttributes: DeviceAppAttributes) {
    val eventStoreManager = EventStoreManager(uniqueId, context)
}
