// Stand-in for the Salesforce Mobile SDK's UserAccount: a signed-in user's tokens, servers and ids,
// saved as JSON by UserAccountManager.
package com.salesforce.androidsdk.accounts

import org.json.JSONObject

/**
 * Being a data class, this stub compares all eleven fields for equality, while the SDK's
 * UserAccount compares only the org and user ids.
 */
data class UserAccount(
    val authToken: String,
    val refreshToken: String?,
    val loginServer: String,
    val idUrl: String?,
    val instanceServer: String,
    val orgId: String,
    val userId: String,
    val username: String,
    val accountName: String,
    val communityId: String?,
    val communityUrl: String?,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("authToken", authToken).put("refreshToken", refreshToken).put("loginServer", loginServer)
        .put("idUrl", idUrl).put("instanceServer", instanceServer).put("orgId", orgId).put("userId", userId)
        .put("username", username).put("accountName", accountName)
        .put("communityId", communityId).put("communityUrl", communityUrl)

    companion object {
        fun fromJson(json: JSONObject): UserAccount {
            fun opt(key: String): String? = if (json.isNull(key)) null else json.getString(key)
            return UserAccount(
                json.getString("authToken"), opt("refreshToken"), json.getString("loginServer"), opt("idUrl"),
                json.getString("instanceServer"), json.getString("orgId"), json.getString("userId"),
                json.getString("username"), json.getString("accountName"), opt("communityId"), opt("communityUrl"),
            )
        }
    }
}
