/*
 * Decides, for each URL the community WebView is about to load, whether the WebView loads it or
 * the app handles it. The URL is first turned into an action with the activity's auth config, and
 * a marker recording that action is launched. Most locations are handed to the activity to show.
 * Frontdoor and logout locations launch coroutines that log in, refresh the session and restart
 * through the gate activity, or log out, depending on the user's auth state. The Boolean answer is
 * returned at once, before any launched work runs.
 */
package com.obnerex.community.webview

import android.content.Intent
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.interfaces.i
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAction
import com.obnerex.community.marker.setCause
import com.obnerex.community.marker.SessionRefreshCause
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.uri.Location2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class OverrideUrlLoadingManager(
    private val activity: CommunitiesWebviewActivity,
    private val sessionRefreshManager: SessionRefreshManager,
    private val userManager: UserManager,
    private val markerScope: MarkerScope<GlobalMarker>
) : CoroutineScope, MarkerScope<GlobalMarker> by markerScope {

    /**
     * Coroutines launched here run in the activity's coroutine context rather than in a context of
     * their own.
     */
    override val coroutineContext: CoroutineContext
        get() = activity.coroutineContext

    /**
     * Returns true when the WebView must not load [url] itself.
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // The action depends only on the URL and the activity's auth config, and a null URL gives
        // ShowErrorToast.
        val action = getOverrideUrlLoadingAction(url, activity.authConfig)
        // The marker is recorded asynchronously, so it does not hold up the Boolean result.
        launch {
            mark(GlobalMarker.CommunityOverrideUrlLoading) {
                setAction(action, url)
            }
        }

        return when (action) {
            is OverrideUrlLoadingAction.ShowLocation -> {
                when (val location = action.location) {
                    // True is returned right away, and the login or session refresh happens
                    // afterwards in the launched coroutine, so the frontdoor page itself is never
                    // loaded in the WebView.
                    Location2.FrontDoor -> {
                        GlobalServices.logger.i("The community has redirected to a frontdoor URL. Either the user's session has expired or this URL requires an authenticated user. See the CommunityOverrideUrlLoading marker for the URL.")
                        launch {
                            when (userManager.authState) {
                                AuthState.NotLoggedIn -> {
                                    if (!activity.isFinishing) {
                                        GlobalServices.logger.w("No user was logged in. This URL likely requires a logged-in user. Starting login activity.")
                                        userManager.login()
                                    }
                                }
                                AuthState.IsLoggedIn -> {
                                    GlobalServices.logger.i("The user is logged in, so this frontdoor URL must be for a session refresh. Starting a session refresh.")
                                    mark(GlobalMarker.SessionRefreshMayStart) {
                                        setCause(SessionRefreshCause.UrlRedirectedToFrontDoor)
                                    }
                                    // The steps below run only after refreshSession returns, so
                                    // the restart always follows the refresh.
                                    userManager.refreshSession()
                                    // Restart through the gate activity with the current intent
                                    GlobalServices.logger.i("The session refresh should now be finished. If it's not, this is a bug!")
                                    GlobalServices.logger.i("Finishing the main activity. The gate activity will be started; if it's not, this is a bug and the coroutine scope may have been cancelled!")
                                    // The activity is finished before the gate starts. The new
                                    // intent is a copy of the current one with only its target
                                    // class changed to StartActivity, so its data and extras carry
                                    // over.
                                    activity.finish()
                                    GlobalServices.logger.i(
                                        "Starting the gate activity.",
                                        activity.intent
                                    )
                                    activity.startActivity(
                                        Intent(activity.intent).apply {
                                            setClassName(activity, StartActivity::class.java.name)
                                        }
                                    )
                                }
                                // Nothing is done while the user is logging out, but true is still
                                // returned, so the frontdoor URL is not loaded.
                                AuthState.LoggingOut -> {
                                    GlobalServices.logger.w("The user is logging out. The frontdoor URL request will be ignored.")
                                }
                            }
                        }
                        true
                    }
                    is Location2.Managed.External -> {
                        activity.show(location)
                        true
                    }
                    is Location2.Managed.ExternalBrowser -> {
                        activity.show(location)
                        true
                    }
                    is Location2.Managed.InAppBrowser -> {
                        activity.show(location)
                        true
                    }
                    is Location2.Managed.WithinApp -> false
                    Location2.Logout -> {
                        // Logout runs after true has been returned, so the WebView never loads the
                        // logout URL.
                        launch {
                            GlobalServices.logger.i("The community has redirected to the logout URL. Logging out the user.")
                            userManager.logout(activity)
                        }
                        true
                    }
                    is Location2.Managed.SharedCookie -> {
                        activity.show(location)
                        true
                    }
                }
            }
            // Error URLs, including a null URL, are not loaded by the WebView.
            OverrideUrlLoadingAction.ShowErrorToast -> true
        }
    }
}
