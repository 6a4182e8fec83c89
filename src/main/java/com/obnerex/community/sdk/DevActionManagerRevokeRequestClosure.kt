/*
 * Revokes a logged-in user's access token by sending one HTTP request to the login server's OAuth
 * revoke endpoint and returning the response.
 */
package com.obnerex.community.sdk

import android.net.Uri
import com.salesforce.androidsdk.auth.HttpAccess
import com.salesforce.androidsdk.config.LoginServerManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.Response

/**
 * Calls the OAuth revoke endpoint of the login server for the user's access token.
 */
internal class DevActionManagerRevokeRequestClosure(
    private val loginServer: LoginServerManager.LoginServer,
    private val user: User.LoggedIn
) : suspend (CoroutineScope) -> Response {

    /**
     * The token is URL-encoded and appended to the server URL as a GET query. execute runs
     * synchronously on the calling thread, and the response is closed before it is returned, so
     * callers should read only its status and headers.
     */
    override suspend fun invoke(scope: CoroutineScope): Response = HttpAccess.DEFAULT.okHttpClient.run {
        newCall(
            Request.Builder().url(loginServer.url + "/services/oauth2/revoke?token=" + Uri.encode(user.userAccount.authToken)).build()
        ).execute().apply { close() }
    }
}
