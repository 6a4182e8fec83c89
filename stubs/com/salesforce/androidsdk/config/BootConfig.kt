// Stand-in for the Salesforce Mobile SDK's BootConfig: the app's boot settings (connected app, start and
// error pages), read from its own assets/www/bootconfig.json.
package com.salesforce.androidsdk.config

import android.content.Context
import org.json.JSONObject

class BootConfig private constructor(json: JSONObject) {
    val remoteAccessConsumerKey: String = json.getString("remoteAccessConsumerKey")
    val oauthRedirectURI: String = json.getString("oauthRedirectURI")
    val oauthScopes: List<String> = json.optJSONArray("oauthScopes")
        ?.let { scopes -> List(scopes.length()) { scopes.getString(it) } }.orEmpty()
    val shouldAuthenticate: Boolean = json.optBoolean("shouldAuthenticate", true)
    val unauthenticatedStartPage: String = json.optString("unauthenticatedStartPage")
    val errorPage: String = json.optString("errorPage")

    companion object {
        private var instance: BootConfig? = null

        @JvmStatic
        @Synchronized
        fun getBootConfig(context: Context): BootConfig = instance ?: BootConfig(
            JSONObject(context.assets.open("www/bootconfig.json").bufferedReader().use { it.readText() })
        ).also { instance = it }
    }
}
