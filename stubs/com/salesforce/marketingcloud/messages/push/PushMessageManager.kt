// Stand-in for the Marketing Cloud SDK's PushMessageManager: keeps the push token, tells Marketing Cloud
// payloads (marked "_sid": "SFMC") from others, and shows them as notifications.
package com.salesforce.marketingcloud.messages.push

import android.content.Context
import android.content.SharedPreferences
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

class PushMessageManager internal constructor(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val config: MarketingCloudConfig,
) {
    val pushToken: String?
        get() = prefs.getString(KEY_TOKEN, null)

    /**
     * Stored only; the real SDK also registers the token with Marketing Cloud.
     */
    fun setPushToken(pushToken: String) {
        prefs.edit().putString(KEY_TOKEN, pushToken).apply()
    }

    /** Shows a Marketing Cloud push; false for any other payload. */
    fun handleMessage(data: Map<String, String>): Boolean {
        if (!isMarketingCloudPush(data)) return false
        NotificationManager.notify(context, config.notificationCustomizationOptions, NotificationMessage.fromPayload(data))
        return true
    }

    companion object {
        private const val KEY_TOKEN = "push_token"

        @JvmStatic
        fun isMarketingCloudPush(data: Map<String, String>): Boolean = data["_sid"] == "SFMC"
    }
}
