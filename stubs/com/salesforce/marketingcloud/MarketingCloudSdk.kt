// Stand-in for the Marketing Cloud SDK's MarketingCloudSdk: the push module, ready once SFMCSdk is
// configured with a push config; requests made earlier wait for it.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.messages.RegionMessageManager
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class MarketingCloudSdk private constructor(context: Context, val marketingCloudConfig: MarketingCloudConfig) {

    private val prefs = context.getSharedPreferences("marketingcloud", Context.MODE_PRIVATE)

    val pushMessageManager = PushMessageManager(context, prefs, marketingCloudConfig)

    val regionMessageManager = RegionMessageManager(prefs, marketingCloudConfig)

    companion object {
        private var instance: MarketingCloudSdk? = null
        private val waiting = mutableListOf<(MarketingCloudSdk) -> Unit>()

        @JvmStatic
        fun requestSdk(listener: (MarketingCloudSdk) -> Unit) {
            val sdk = synchronized(this) { instance ?: return run { waiting += listener } }
            listener(sdk)
        }

        internal fun init(context: Context, config: MarketingCloudConfig) {
            val sdk = MarketingCloudSdk(context.applicationContext ?: context, config)
            val ready = synchronized(this) {
                instance = sdk
                waiting.toList().also { waiting.clear() }
            }
            ready.forEach { it(sdk) }
        }
    }
}
