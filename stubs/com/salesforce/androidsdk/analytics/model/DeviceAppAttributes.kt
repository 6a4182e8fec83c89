// Stand-in for the Salesforce Mobile SDK's DeviceAppAttributes: the device and app an analytics event comes from.
package com.salesforce.androidsdk.analytics.model

import org.json.JSONObject

class DeviceAppAttributes(
    val appVersion: String,
    val appName: String,
    val osVersion: String,
    val osName: String,
    val nativeAppType: String,
    val deviceModel: String,
    val deviceId: String,
    val clientId: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("appVersion", appVersion).put("appName", appName).put("osVersion", osVersion).put("osName", osName)
        .put("nativeAppType", nativeAppType).put("deviceModel", deviceModel).put("deviceId", deviceId)
        .put("clientId", clientId)

    companion object {
        fun fromJson(json: JSONObject) = DeviceAppAttributes(
            json.optString("appVersion"), json.optString("appName"), json.optString("osVersion"),
            json.optString("osName"), json.optString("nativeAppType"), json.optString("deviceModel"),
            json.optString("deviceId"), json.optString("clientId"),
        )
    }
}
