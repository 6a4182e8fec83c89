// Stand-in for the Salesforce Mobile SDK's RestResponse: an OkHttp response's status and its body read once,
// as a stream, a string or JSON.
package com.salesforce.androidsdk.rest

import java.io.ByteArrayInputStream
import java.io.InputStream
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class RestResponse(private val response: Response) {

    val statusCode: Int get() = response.code

    val isSuccess: Boolean get() = response.isSuccessful

    private val body: ByteArray by lazy { response.body?.use { it.bytes() } ?: ByteArray(0) }

    fun asInputStream(): InputStream = ByteArrayInputStream(body)

    fun asString(): String = String(body, Charsets.UTF_8)

    fun asJSONObject(): JSONObject = JSONObject(asString())

    fun asJSONArray(): JSONArray = JSONArray(asString())

    override fun toString(): String = asString()
}
