// Stand-in for the Salesforce Mobile SDK's ClientManager: REST clients for a signed-in account (its instance,
// community and bearer token) or for no one (the login server), and the login options of the OAuth flow.
package com.salesforce.androidsdk.rest

import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.auth.HttpAccess
import java.net.URI

class ClientManager(private val loginOptions: LoginOptions) {

    fun peekRestClient(account: UserAccount): RestClient = RestClient(
        RestClient.ClientInfo(URI(account.instanceServer), account.communityId, account.communityUrl),
        account.authToken,
        HttpAccess.DEFAULT,
    )

    fun peekUnauthenticatedRestClient(): RestClient =
        RestClient(RestClient.ClientInfo(URI(loginOptions.loginUrl), null, null), null, HttpAccess.DEFAULT)

    class LoginOptions(
        val loginUrl: String,
        val oauthCallbackUrl: String,
        val oauthClientId: String,
        val oauthScopes: Array<String>,
        val jwt: String?,
        var additionalParameters: MutableMap<String, String>?,
    )

    fun interface RestClientCallback {
        fun authenticatedRestClient(client: RestClient?)
    }
}
