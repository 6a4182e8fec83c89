// Stand-in for the Salesforce Mobile SDK's AdminSettingsManager: the admin settings (custom attributes) of
// a user's connected app, saved per user at sign-in.
package com.salesforce.androidsdk.config

import android.content.Context
import com.salesforce.androidsdk.accounts.UserAccount

class AdminSettingsManager(private val context: Context) {

    fun getPrefs(account: UserAccount?): Map<String, String> =
        account?.let { prefs(it).all.mapValues { entry -> entry.value.toString() } }.orEmpty()

    fun setPrefs(settings: Map<String, String>, account: UserAccount) {
        prefs(account).edit().clear().apply { settings.forEach { (key, value) -> putString(key, value) } }.commit()
    }

    fun reset(account: UserAccount) {
        prefs(account).edit().clear().commit()
    }

    private fun prefs(account: UserAccount) =
        context.getSharedPreferences("admin_prefs_${account.orgId}_${account.userId}", Context.MODE_PRIVATE)
}
