/*
 * Decides whether a URL needs a login. onUrlSet records the URL and clears the answer, and
 * onCheckAuth computes it once. awaitIsAuthRequired suspends until a non-null answer appears.
 */
package com.obnerex.community.webview

import com.obnerex.community.navigation.urlloader.AuthRequiredCallback
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.uri.Location2
import com.obnerex.community.uri.matchLocation2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class AuthRequiredManager(private val userManager: UserManager) : AuthRequiredCallback {

    private var url: String? = null
    private val authRequired = MutableStateFlow<Boolean?>(null)

    fun onUrlSet(url: String?) {
        // null means undecided, so waiters keep suspending until onCheckAuth runs.
        authRequired.value = null
        this.url = url
    }

    fun onCheckAuth() {
        url?.let {
             // True only for the front-door location while the user is not logged in.
             authRequired.value =
                 matchLocation2(it) == Location2.FrontDoor &&
                         userManager.authState == AuthState.NotLoggedIn
        }
        // Clearing the URL means a later onCheckAuth without a new onUrlSet leaves the answer
        // unchanged.
        url = null
    }

    override suspend fun awaitIsAuthRequired() = authRequired.filterNotNull().first()

    override fun resetAuthRequired() = onUrlSet(null)
}
