// Stand-in for the Salesforce Mobile SDK's UserAccountManager: the signed-in users and the current one,
// kept in SharedPreferences across restarts; switching users, starting a new login, and refreshing
// an access token through the login server's token endpoint.
package com.salesforce.androidsdk.accounts

import android.content.Context
import android.content.Intent
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.auth.HttpAccess
import com.salesforce.androidsdk.auth.OAuth2
import com.salesforce.androidsdk.config.BootConfig
import java.io.IOException
import org.json.JSONObject

class UserAccountManager(private val context: Context) {

    private val prefs = context.getSharedPreferences("user_accounts", Context.MODE_PRIVATE)

    val currentUser: UserAccount?
        @Synchronized get() = prefs.getString(KEY_CURRENT, null)?.let { accounts()[it] }

    val authenticatedUsers: List<UserAccount>
        @Synchronized get() = accounts().values.toList()

    /** Stores a newly signed-in account and makes it the current user. */
    @Synchronized
    fun createAccount(account: UserAccount) {
        save(account)
        switchToUser(account)
    }

    @Synchronized
    fun switchToUser(account: UserAccount) {
        val previous = prefs.getString(KEY_CURRENT, null)
        prefs.edit().putString(KEY_CURRENT, key(account)).commit()
        if (previous != null && previous != key(account)) {
            context.sendBroadcast(Intent(USER_SWITCH_INTENT_ACTION).setPackage(context.packageName))
        }
    }

    /** Starts the login activity so that a (new) user signs in. */
    fun switchToNewUser() {
        val loginActivity = SalesforceSDKManager.getInstance().loginActivityClass
        context.startActivity(Intent(context, loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Gets a new access token for [account] with its refresh token and stores it. */
    @Throws(IOException::class)
    fun refreshToken(account: UserAccount?): UserAccount? {
        account ?: return null
        val refreshToken = account.refreshToken ?: throw IOException("The account has no refresh token.")
        val clientId = BootConfig.getBootConfig(context).remoteAccessConsumerKey
        val tr = OAuth2.refreshAuthToken(HttpAccess.DEFAULT, account.loginServer, clientId, refreshToken)
        val refreshed = account.copy(authToken = tr.authToken, instanceServer = tr.instanceUrl ?: account.instanceServer)
        synchronized(this) {
            if (accounts().containsKey(key(account))) save(refreshed)
        }
        return refreshed
    }

    /** Removes [account]; when it was the current user, another signed-in user (if any) becomes current. */
    @Synchronized
    fun signoutUser(account: UserAccount) {
        val all = accounts().apply { remove(key(account)) }
        val editor = prefs.edit().putString(KEY_ACCOUNTS, JSONObject(all.mapValues { it.value.toJson() }).toString())
        if (prefs.getString(KEY_CURRENT, null) == key(account)) {
            all.keys.firstOrNull()?.let { editor.putString(KEY_CURRENT, it) } ?: editor.remove(KEY_CURRENT)
        }
        editor.commit()
    }

    private fun save(account: UserAccount) {
        val all = accounts().apply { put(key(account), account) }
        prefs.edit().putString(KEY_ACCOUNTS, JSONObject(all.mapValues { it.value.toJson() }).toString()).commit()
    }

    private fun accounts(): MutableMap<String, UserAccount> {
        val json = JSONObject(prefs.getString(KEY_ACCOUNTS, null) ?: "{}")
        return json.keys().asSequence().associateWithTo(LinkedHashMap()) { UserAccount.fromJson(json.getJSONObject(it)) }
    }

    private fun key(account: UserAccount) = "${account.orgId}_${account.userId}"

    companion object {
        const val USER_SWITCH_INTENT_ACTION = "com.salesforce.USERSWITCHED"
        private const val KEY_ACCOUNTS = "accounts"
        private const val KEY_CURRENT = "current"
    }
}
