// Stand-in for the Marketing Cloud SDK's MarketingCloudConfig: the push app's settings, checked when built.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(
    val applicationId: String,
    val accessToken: String,
    val marketingCloudServerUrl: String,
    val mid: String?,
    val analyticsEnabled: Boolean,
    val geofencingEnabled: Boolean,
    val notificationCustomizationOptions: NotificationCustomizationOptions,
) {
    class Builder internal constructor() {
        private var applicationId: String? = null
        private var accessToken: String? = null
        private var serverUrl: String? = null
        private var mid: String? = null
        private var analyticsEnabled = false
        private var geofencingEnabled = false
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null

        fun setApplicationId(applicationId: String) = apply { this.applicationId = applicationId }
        fun setAccessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun setMarketingCloudServerUrl(serverUrl: String) = apply { this.serverUrl = serverUrl }
        fun setMid(mid: String) = apply { this.mid = mid }
        fun setAnalyticsEnabled(enabled: Boolean) = apply { analyticsEnabled = enabled }
        fun setGeofencingEnabled(enabled: Boolean) = apply { geofencingEnabled = enabled }
        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) =
            apply { notificationCustomizationOptions = options }

        /** The config; without notification options, notifications get the app's icon. */
        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(
            checkNotNull(applicationId) { "An application id is required." },
            checkNotNull(accessToken) { "An access token is required." },
            checkNotNull(serverUrl) { "A Marketing Cloud server URL is required." },
            mid, analyticsEnabled, geofencingEnabled,
            notificationCustomizationOptions ?: NotificationCustomizationOptions.create(context.applicationInfo.icon, null, null),
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
