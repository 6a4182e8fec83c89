// Stand-in for the Salesforce Mobile SDK's SalesforceAnalyticsManager: one analytics manager per user and
// community (and one for no user), and the attributes of this device and app.
package com.salesforce.androidsdk.analytics

import android.os.Build
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.analytics.manager.AnalyticsManager
import com.salesforce.androidsdk.analytics.model.DeviceAppAttributes
import com.salesforce.androidsdk.analytics.store.EventStoreManager
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.config.BootConfig

class SalesforceAnalyticsManager private constructor(uniqueId: String) {

    val analyticsManager = AnalyticsManager(uniqueId, SalesforceSDKManager.getInstance().appContext, getDeviceAppAttributes())

    val eventStoreManager: EventStoreManager get() = analyticsManager.eventStoreManager

    companion object {
        private val instances = HashMap<String, SalesforceAnalyticsManager>()

        @JvmStatic
        @Synchronized
        fun getInstance(account: UserAccount?, communityId: String?): SalesforceAnalyticsManager {
            val key = if (account == null) "unauthenticated" else "${account.orgId}_${account.userId}${communityId?.let { "_$it" }.orEmpty()}"
            return instances.getOrPut(key) { SalesforceAnalyticsManager(key) }
        }

        @JvmStatic
        fun getUnauthenticatedInstance(): SalesforceAnalyticsManager = getInstance(null, null)

        @JvmStatic
        fun getDeviceAppAttributes(): DeviceAppAttributes {
            val sdkManager = SalesforceSDKManager.getInstance()
            val context = sdkManager.appContext
            val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            // This stub fixes the app type to "Hybrid", while the SDK reports the manager's own
            // app type, such as Native for a native app.
            return DeviceAppAttributes(
                appVersion, sdkManager.ailtnAppName, Build.VERSION.RELEASE, "android", "Hybrid", Build.MODEL,
                sdkManager.deviceId, BootConfig.getBootConfig(context).remoteAccessConsumerKey,
            )
        }
    }
}
