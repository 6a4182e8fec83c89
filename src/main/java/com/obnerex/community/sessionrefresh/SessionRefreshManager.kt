/*
 * Decides whether a logged-in user's session needs refreshing and, if so, suspends the caller
 * until the refresh finishes. refreshIfNeeded launches the start delegate with this object as its
 * callback and awaits a shared deferred. onCompleteSessionRefresh refreshes the user, broadcasts a
 * background-tab update and completes that deferred.
 */
package com.obnerex.community.sessionrefresh

import android.content.Intent
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Responsible for initiating session refreshes when necessary.
 * Does nothing if the user isn't logged in.
 * @see RefreshTrigger
 */
@Deprecated(
    replaceWith = ReplaceWith("GlobalServices.userManager.refreshSession()"),
    message = "This class does not restrict access to the current user or REST client while a session refresh is in progress, leading to bugs."
)
@Suppress("DEPRECATION")
class SessionRefreshManager(
    /**
     * Invoked to start a session refresh.
     */
    private val startSessionRefreshDelegate: StartSessionRefreshDelegate,
    /**
     * This is to configure this class with [RefreshTrigger]s that determine when to refresh.
     * @see refreshIfNeeded
     */
    private val triggers: List<RefreshTrigger>,
    /**
     * Refreshed when a session refresh completes.
     */
    private val userManager: UserManager,

    private val markerScope: MarkerScope<GlobalMarker>
) : CompleteSessionRefreshCallback, MarkerScope<GlobalMarker> by markerScope {
    /**
     * refreshIfNeeded awaits this deferred, and onCompleteSessionRefresh completes it with true
     * and then replaces it, so each new refresh waits on an unfinished one.
     */
    private var isComplete = CompletableDeferred<Boolean>()

    @Deprecated(
        replaceWith = ReplaceWith("GlobalServices.userManager.refreshSession()"),
        message = "Session refreshes should be started with UserManager."
    )
    /**
     * Returns false without asking any trigger when the user is not logged in; shouldForce skips
     * the triggers but not the login check.
     */
    suspend fun refreshIfNeeded(shouldForce: Boolean = false): Boolean {
        if (userManager.authState != AuthState.IsLoggedIn) {
            mark(GlobalMarker.SessionRefreshNotNeeded) {
                setAttributes("cause" to "UserNotLoggedIn")
            }
            return false
        }

        // any stops at the first trigger that returns true, so later triggers are not asked; an
        // empty list gives false unless forced.
        val shouldRefresh = shouldForce || triggers.any { it.shouldRefresh() }
        if (!shouldRefresh) {
            mark(GlobalMarker.SessionRefreshNotNeeded)
            return false
        }

        // coroutineScope returns only once the awaited result and the launched delegate coroutine
        // have both finished; if the delegate never calls back, this call stays suspended.
        return coroutineScope {
            GlobalServices.logger.i("A session refresh has started. No URL loading should occur before it is finished.")
            mark(GlobalMarker.SessionRefreshStarted)

            launch {
                startSessionRefreshDelegate.onStartSessionRefresh(this@SessionRefreshManager)
            }

            isComplete.await()
        }
    }

    @Deprecated(
        message = "Session refreshes should be started with UserManager."
    )
    override suspend fun onCompleteSessionRefresh() {
        userManager.refresh()
        GlobalServices.application.sendBroadcast(Intent("com.obnerex.community.navigation.updatebackgroundtabs"))
        // Completing before the swap below releases callers waiting on the current deferred with
        // true.
        isComplete.complete(true)

        mark(GlobalMarker.SessionRefreshCompleted)
        GlobalServices.logger.i("A session refresh has finished.")
        isComplete = CompletableDeferred()
    }
}
