// Stand-in for the Marketing Cloud SDK's SFMCSdk: configured once with its modules (the push module starts
// MarketingCloudSdk) on a thread of its own, which then calls the listener; it keeps the profile id the app
// hands its identity; requests wait for it.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import android.content.SharedPreferences
import com.salesforce.marketingcloud.MarketingCloudSdk

class SFMCSdk private constructor(val identity: Identity) {

    class Identity internal constructor(private val prefs: SharedPreferences) {
        val profileId: String?
            get() = prefs.getString(KEY_PROFILE_ID, null)

        fun setProfileId(profileId: String) {
            prefs.edit().putString(KEY_PROFILE_ID, profileId).apply()
        }
    }

    companion object {
        private const val KEY_PROFILE_ID = "profile_id"
        private var instance: SFMCSdk? = null
        private val waiting = mutableListOf<(SFMCSdk) -> Unit>()

        @JvmStatic
        fun configure(context: Context, config: SFMCSdkModuleConfig, listener: (InitializationStatus) -> Unit) = Thread {
            val sdk = try {
                config.pushModuleConfig?.let { MarketingCloudSdk.init(context, it) }
                SFMCSdk(Identity(context.getSharedPreferences("sfmcsdk", Context.MODE_PRIVATE)))
            } catch (e: Exception) {
                null
            }
            listener(InitializationStatus(if (sdk != null) InitializationStatus.SUCCESS else InitializationStatus.FAILURE))
            sdk ?: return@Thread
            val ready = synchronized(this) {
                instance = sdk
                waiting.toList().also { waiting.clear() }
            }
            ready.forEach { it(sdk) }
        }.start()

        @JvmStatic
        fun requestSdk(listener: (SFMCSdk) -> Unit) {
            val sdk = synchronized(this) { instance ?: return run { waiting += listener } }
            listener(sdk)
        }
    }
}
