// Stand-in for the Salesforce Mobile SDK's AuthConfigUtil: a login server's My Domain auth configuration
// (login page, SSO URLs) from its /.well-known/auth-configuration, announced by the
// com.salesforce.AUTH_CONFIG_COMPLETE broadcast.
package com.salesforce.androidsdk.util

import android.content.Context
import android.content.Intent
import com.salesforce.androidsdk.auth.HttpAccess
import okhttp3.Request
import org.json.JSONObject

object AuthConfigUtil {
    const val AUTH_CONFIG_COMPLETE_INTENT_ACTION = "com.salesforce.AUTH_CONFIG_COMPLETE"
    const val WAS_REQUEST_SUCCESSFUL_EXTRA = "com.salesforce.WAS_REQUEST_SUCCESSFUL"

    class MyDomainAuthConfig(val authConfig: JSONObject) {
        val loginPageUrl: String? = authConfig.optJSONObject("LoginPage")?.optString("LoginPageUrl")?.ifEmpty { null }
        val ssoUrls: List<String>? = listOf("SamlProviders", "AuthProviders")
            .flatMap { key ->
                val providers = authConfig.optJSONArray(key)
                List(providers?.length() ?: 0) { providers!!.optJSONObject(it)?.optString("SsoUrl").orEmpty() }
            }
            .filter { it.isNotEmpty() }
            .ifEmpty { null }
    }

    /** Fetches the auth configuration (a network call: not on the main thread) and broadcasts the outcome. */
    @JvmStatic
    fun getMyDomainAuthConfig(context: Context, loginServer: String): MyDomainAuthConfig? {
        val config = runCatching {
            val request = Request.Builder().url(loginServer.trimEnd('/') + "/.well-known/auth-configuration").build()
            HttpAccess.DEFAULT.okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) MyDomainAuthConfig(JSONObject(response.body!!.string())) else null
            }
        }.getOrNull()
        context.sendBroadcast(
            Intent(AUTH_CONFIG_COMPLETE_INTENT_ACTION).setPackage(context.packageName)
                .putExtra(WAS_REQUEST_SUCCESSFUL_EXTRA, config != null)
        )
        return config
    }
}
