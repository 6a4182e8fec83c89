// Stand-in for the Salesforce Mobile SDK's RestClient: sends RestRequests with OkHttp to the account's
// community or instance URL, with its bearer token on every call.
package com.salesforce.androidsdk.rest

import com.salesforce.androidsdk.auth.HttpAccess
import java.io.IOException
import java.net.URI
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RestClient(val clientInfo: ClientInfo, val authToken: String?, httpAccess: HttpAccess) {

    /**
     * Only adds the bearer token; a 401 is returned as is in this stub, unlike the SDK's client,
     * which refreshes the token and retries.
     */
    val okHttpClient: OkHttpClient = httpAccess.okHttpClient.newBuilder()
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(
                if (authToken == null || request.header("Authorization") != null) request
                else request.newBuilder().header("Authorization", "Bearer $authToken").build()
            )
        }
        .build()

    fun buildRequest(request: RestRequest): Request {
        val url = if (request.path.startsWith("http")) request.path else clientInfo.resolveUrl(request.path)
        val method = request.method.name
        val body = request.requestBody ?: if (method in setOf("POST", "PUT", "PATCH")) ByteArray(0).toRequestBody() else null
        return Request.Builder().url(url).method(method, body)
            .apply { request.additionalHttpHeaders?.forEach { (name, value) -> header(name, value) } }
            .build()
    }

    @Throws(IOException::class)
    fun sendSync(request: RestRequest): RestResponse = RestResponse(okHttpClient.newCall(buildRequest(request)).execute())

    class ClientInfo(val instanceUrl: URI, val communityId: String?, val communityUrl: String?) {
        /** Relative paths go to the community when the user signed in to one, else to the instance. */
        fun resolveUrl(path: String): String =
            (communityUrl ?: instanceUrl.toString()).trimEnd('/') + "/" + path.trimStart('/')
    }
}
