// Stand-in for the Salesforce Mobile SDK's RestRequest: a REST call (method, path, body, headers) and the
// factory methods the app uses (sObject retrieve, notifications).
package com.salesforce.androidsdk.rest

import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class RestRequest @JvmOverloads constructor(
    val method: RestMethod,
    val path: String,
    val requestBody: RequestBody? = null,
    val additionalHttpHeaders: Map<String, String>? = null,
) {
    enum class RestMethod { GET, POST, PUT, DELETE, HEAD, PATCH }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        @JvmStatic
        fun getRequestForRetrieve(apiVersion: String, objectType: String, objectId: String, fieldList: List<String>?): RestRequest {
            val query = if (fieldList.isNullOrEmpty()) "" else "?fields=" + URLEncoder.encode(fieldList.joinToString(","), "UTF-8")
            return RestRequest(RestMethod.GET, "/services/data/$apiVersion/sobjects/$objectType/$objectId$query")
        }

        @JvmStatic
        fun getRequestForNotification(apiVersion: String, notificationId: String): RestRequest =
            RestRequest(RestMethod.GET, "/services/data/$apiVersion/connect/notifications/$notificationId")

        @JvmStatic
        fun getRequestForNotificationUpdate(apiVersion: String, notificationId: String, read: Boolean?, seen: Boolean?): RestRequest {
            val body = JSONObject()
            read?.let { body.put("read", it) }
            seen?.let { body.put("seen", it) }
            return RestRequest(
                RestMethod.PATCH,
                "/services/data/$apiVersion/connect/notifications/$notificationId",
                body.toString().toRequestBody(JSON),
            )
        }
    }
}
