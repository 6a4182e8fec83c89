/*
 * Keeps the SDK's current user, REST client and analytics manager in step, and sends network calls
 * through whichever REST client is current. Refresh, session refresh and logout are queued on one
 * background thread, so they never overlap. Each refresh first clears both flows to null, then
 * refreshUnsafe reads the SDK's current account and publishes a client, an analytics manager and a
 * user together. sendSync watches the client flow: a request made while the flow is null waits,
 * and a request in flight when a new client arrives is cancelled and sent again through the new
 * client.
 */
package com.obnerex.community.sdk

import android.app.Activity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.await
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.rest.RestClient
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.CancellationException

class CommunityUserManager internal constructor(private val sdkManager: CommunitySDKManager) :
    UserManager {

    /**
     * A single thread, so refresh, refreshSession and logout tasks run one at a time in the order
     * they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Holds null until updateAll first sets it; user and authState read whatever the last
     * refreshUnsafe run stored.
     */
    private val atomicUser = AtomicReference<User>()

    override val user: User
        get() = atomicUser.get()

    /**
     * The SDK's logging-out flag takes precedence over the stored user, so a logged-in user reads
     * as LoggingOut while the SDK reports a logout in progress.
     */
    override val authState: AuthState
        get() = if (sdkManager.isLoggingOut) {
            AuthState.LoggingOut
        } else {
            when (atomicUser.get()) {
                is User.LoggedIn -> AuthState.IsLoggedIn
                is User.Guest -> AuthState.NotLoggedIn
            }
        }

    @Suppress("DEPRECATION")
    override val restClient: MutableStateFlow<RestClient?> = MutableStateFlow<RestClient?>(null)

    @Suppress("DEPRECATION")
    override val analyticsManager: MutableStateFlow<SalesforceAnalyticsManager?> =
        MutableStateFlow(null)

    /**
     * Runs only inside executor tasks. With no account it publishes the unauthenticated client and
     * Guest. With an account, any Throwable while building the authenticated client or analytics
     * manager also falls back to the unauthenticated pair and Guest, so a failed account lookup
     * still leaves a client published.
     */
    private fun refreshUnsafe() {
        val currentUser = sdkManager.userAccountManager.currentUser
        if (currentUser == null) {
            val restClient = sdkManager.clientManager.peekUnauthenticatedRestClient()
            val analyticsManager = SalesforceAnalyticsManager.getUnauthenticatedInstance()
            updateAll(restClient, analyticsManager, User.Guest)
        } else {
            try {
                val restClient = sdkManager.clientManager.peekRestClient(currentUser)
                val analyticsManager =
                    SalesforceAnalyticsManager.getInstance(currentUser, currentUser.communityId)
                updateAll(restClient, analyticsManager, User.LoggedIn(currentUser))
            } catch (_: Throwable) {
                val restClient = sdkManager.clientManager.peekUnauthenticatedRestClient()
                val analyticsManager = SalesforceAnalyticsManager.getUnauthenticatedInstance()
                updateAll(restClient, analyticsManager, User.Guest)
            }
        }
    }

    // Waits for a valid REST client; a client change cancels the running call and starts it again.
    override suspend fun sendSync(block: suspend RestClient.() -> Request): Response = restClient
            .transformLatest { restClient ->
                if (restClient == null) {
                    emitAll(emptyFlow())
                } else {
                    val innerClient = restClient.okHttpClient
                    // The block builds the request from the current client, so a restart after a
                    // client change rebuilds the request against the new client.
                    val call = innerClient.newCall(block(restClient))
                    var response: Response? = null
                    flow {
                        GlobalServices.logger.i("A network request is starting.")
                        // execute() blocks, hence flowOn(Dispatchers.IO); cancelling the call
                        // makes execute() throw, which frees the blocked thread.
                        emit(call.execute())
                    }
                        .flowOn(Dispatchers.IO)
                        .onEach { response = it }
                        .onCompletion {
                            // A response handed on is the caller's to read: only a call still running is cancelled.
                            if (it is CancellationException && response == null) {
                                GlobalServices.logger.i("A network request was cancelled because its REST client is invalid. Another one will begin soon.")
                                call.cancel()
                            } else if (it == null) {
                                GlobalServices.logger.i("A network request is complete.")
                            }
                        }
                        .let { emitAll(it) }
                }
            }
            .filterNotNull()
            .first()

    override suspend fun refresh() {
        val task = executor.submit<Unit> {
            // Clearing first makes new sendSync calls wait for the client that refreshUnsafe is
            // about to publish, rather than use one about to be replaced.
            invalidateAll()
            refreshUnsafe()
        }
        task.await()
    }

    override suspend fun refreshSession() {
        val task = executor.submit<Unit> {
            invalidateAll()
            // invalidateAll leaves atomicUser untouched, so this check still sees the user stored
            // by the previous refresh.
            if (authState == AuthState.IsLoggedIn) {
                GlobalServices.logger.i("The session refresh is about to start.")
                sdkManager.userAccountManager.run {
                    refreshToken(currentUser)
                }
                GlobalServices.logger.i("The session refresh is complete.")
            } else {
                GlobalServices.logger.i("The session refresh was not performed; no user is logged in.")
            }
            // Republishes the client after the token refresh, so waiting requests resume with the
            // refreshed session.
            refreshUnsafe()
        }
        task.await()
    }

    override suspend fun logout(frontActivity: Activity?, showLoginPage: Boolean) {
        val task = executor.submit<Unit> {
            GlobalServices.logger.i("The user is about to be logged out.")
            // Unlike refresh, this task neither clears nor republishes the cached client,
            // analytics manager or user.
            sdkManager.logout(frontActivity, showLoginPage)
            GlobalServices.logger.i("The user is logged out. They may see the login activity now.")
        }
        task.await()
    }

    override fun login() {
        GlobalServices.logger.i("The login activity is about to be started.")
        // Returns without waiting for the login to finish; the cached user changes only on a later
        // refresh.
        sdkManager.userAccountManager.switchToNewUser()
        GlobalServices.logger.i("The login activity should be starting.")
    }

    private fun invalidateAll() {
        restClient.tryEmit(null)
        GlobalServices.logger.i("The cached REST client was invalidated. No network requests should start until a valid one is set.")
        analyticsManager.tryEmit(null)
    }

    private fun updateAll(
        restClient: RestClient,
        analyticsManager: SalesforceAnalyticsManager,
        user: User
    ) {
        // tryEmit on a MutableStateFlow always succeeds without suspending. The client and
        // analytics manager are published before the user is stored, so a reader can briefly see
        // the new client with the previous user.
        this.restClient.tryEmit(restClient)
        GlobalServices.logger.i("The cached REST client was updated.")
        this.analyticsManager.tryEmit(analyticsManager)
        GlobalServices.logger.i("The cached analytics manager was updated.")
        atomicUser.set(user)
        GlobalServices.logger.i("The cached user has been updated to ${user::class.simpleName}.")
    }
}
