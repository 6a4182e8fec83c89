// Stand-in for the Marketing Cloud SDK's RegionMessageManager: whether geofence messages are on, kept.
package com.salesforce.marketingcloud.messages

import android.content.SharedPreferences
import com.salesforce.marketingcloud.MarketingCloudConfig

class RegionMessageManager internal constructor(
    private val prefs: SharedPreferences,
    private val config: MarketingCloudConfig,
) {
    val isGeofenceMessagingEnabled: Boolean
        get() = prefs.getBoolean(KEY_GEOFENCE, false)

    /** Turns geofence messages on, which the config must allow. */
    fun enableGeofenceMessaging(): Boolean {
        if (!config.geofencingEnabled) return false
        prefs.edit().putBoolean(KEY_GEOFENCE, true).apply()
        return true
    }

    private companion object {
        const val KEY_GEOFENCE = "geofence_messaging_enabled"
    }
}
