// Stand-in for the Salesforce Mobile SDK's OAuth2: the login server's authorize URL, the token endpoint
// (refresh), token revocation and the identity service, over OkHttp.
package com.salesforce.androidsdk.auth

import android.net.Uri
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

object OAuth2 {

    @JvmStatic
    fun getAuthorizationUrl(
        loginServer: String,
        clientId: String,
        callbackUrl: String,
        scopes: Array<String>,
        additionalParameters: Map<String, String>?,
    ): String {
        val builder = Uri.parse(loginServer.trimEnd('/') + "/services/oauth2/authorize").buildUpon()
            .appendQueryParameter("display", "touch")
            .appendQueryParameter("response_type", "token")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", callbackUrl)
        if (scopes.isNotEmpty()) builder.appendQueryParameter("scope", scopes.joinToString(" "))
        additionalParameters?.forEach { (name, value) -> builder.appendQueryParameter(name, value) }
        return builder.build().toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun refreshAuthToken(httpAccess: HttpAccess, loginServer: String, clientId: String, refreshToken: String): TokenEndpointResponse {
        val body = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("client_id", clientId)
            .add("refresh_token", refreshToken)
            .add("format", "json")
            .build()
        val request = Request.Builder().url(loginServer.trimEnd('/') + "/services/oauth2/token").post(body).build()
        httpAccess.okHttpClient.newCall(request).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty().ifEmpty { "{}" })
            if (!response.isSuccessful) {
                throw IOException("Token refresh failed (${response.code}): ${json.optString("error_description", json.optString("error"))}")
            }
            return TokenEndpointResponse(json.keys().asSequence().associateWith { json.getString(it) })
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun revokeRefreshToken(httpAccess: HttpAccess, loginServer: String, refreshToken: String) {
        val body = FormBody.Builder().add("token", refreshToken).build()
        val request = Request.Builder().url(loginServer.trimEnd('/') + "/services/oauth2/revoke").post(body).build()
        httpAccess.okHttpClient.newCall(request).execute().close()
    }

    /** The identity service's answer for a user (username, custom attributes, ...). */
    @JvmStatic
    @Throws(IOException::class)
    fun callIdentityService(httpAccess: HttpAccess, idUrl: String, authToken: String): JSONObject {
        val request = Request.Builder().url(idUrl).header("Authorization", "Bearer $authToken").build()
        httpAccess.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Identity service failed (${response.code})")
            return JSONObject(response.body?.string().orEmpty())
        }
    }

    /** The tokens of a sign-in or a refresh, from the redirect's parameters or the token endpoint's JSON. */
    class TokenEndpointResponse(params: Map<String, String>) {
        val authToken: String = params["access_token"] ?: throw IllegalArgumentException("No access token")
        val refreshToken: String? = params["refresh_token"]
        val instanceUrl: String? = params["instance_url"]
        val idUrl: String? = params["id"]
        val communityId: String? = params["sfdc_community_id"]
        val communityUrl: String? = params["sfdc_community_url"]

        // The identity URL ends in /id/<orgId>/<userId>
        private val idSegments = idUrl?.let { Uri.parse(it).pathSegments }.orEmpty()
        val orgId: String? = idSegments.getOrNull(idSegments.size - 2)
        val userId: String? = idSegments.lastOrNull()
    }
}
