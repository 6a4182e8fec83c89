// Stand-in for the Salesforce Mobile SDK's PushMessaging: a user's push registration, i.e. the device's push
// token registered with the user's org as a MobilePushServiceDevice, remembered per user.
package com.salesforce.androidsdk.push

import android.content.Context
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object PushMessaging {

    @JvmStatic
    fun isRegistered(context: Context, account: UserAccount?): Boolean =
        account != null && prefs(context, account).getString(KEY_ID, null) != null

    /** Registers [pushToken] for [account] with its org (a network call: not on the main thread). */
    @JvmStatic
    @Throws(IOException::class)
    fun register(context: Context, account: UserAccount, pushToken: String) {
        val body = JSONObject().put("ConnectionToken", pushToken).put("ServiceType", "androidGcm")
        val request = RestRequest(
            RestRequest.RestMethod.POST,
            ApiVersionStrings.getBaseSObjectPath() + "MobilePushServiceDevice",
            body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()),
        )
        val response = client(account).sendSync(request)
        if (!response.isSuccess) throw IOException("Push registration failed (${response.statusCode})")
        prefs(context, account).edit().putString(KEY_ID, response.asJSONObject().getString("id")).commit()
    }

    /** Forgets [account]'s registration and deletes it from its org in the background. */
    @JvmStatic
    fun unregister(context: Context, account: UserAccount) {
        val id = prefs(context, account).getString(KEY_ID, null) ?: return
        prefs(context, account).edit().remove(KEY_ID).commit()
        Thread {
            runCatching {
                client(account).sendSync(RestRequest(RestRequest.RestMethod.DELETE, ApiVersionStrings.getBaseSObjectPath() + "MobilePushServiceDevice/$id"))
            }
        }.start()
    }

    private fun client(account: UserAccount) = SalesforceSDKManager.getInstance().clientManager.peekRestClient(account)

    private fun prefs(context: Context, account: UserAccount) =
        context.getSharedPreferences("push_${account.orgId}_${account.userId}", Context.MODE_PRIVATE)

    private const val KEY_ID = "registration_id"
}
