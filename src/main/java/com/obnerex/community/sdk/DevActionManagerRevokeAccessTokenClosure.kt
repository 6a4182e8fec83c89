/*
 * Revokes the current user's access token when invoked. A guest user, or a missing selected login
 * server, only produces a toast; otherwise the revoke request runs.
 */
package com.obnerex.community.sdk

import com.obnerex.community.app.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DevActionManagerRevokeAccessTokenClosure(
    private val devActionManager: DevActionManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        devActionManager.lazyUserManager.value.user.also { user ->
            when(user) {
                is User.Guest -> "Cannot revoke access token: no user logged in.".toast()
                is User.LoggedIn -> devActionManager.lazyLoginServerManager.value.selectedLoginServer?.also { loginServer ->
                    withContext(Dispatchers.IO, DevActionManagerRevokeRequestClosure(loginServer, user))
                } ?: "Cannot revoke access token: no login server for the current user.".toast()
            }
        }
    }
}
