/*
 * Opens links for the webview activity, either in a custom tab tied to a bound browser service or
 * through a plain ACTION_VIEW intent, and records a marker for each outcome. As a lifecycle
 * observer, install on start binds to the custom-tabs service. When the service connects, the
 * client is warmed up and a session is kept whose tab hidden and shown events pause or update the
 * session manager. The show overloads send external locations to startActivity and in-app ones to
 * showCustomTab.
 */
package com.obnerex.community.activity

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.R
import com.obnerex.community.ailtn.SessionManager
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.toast
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.uri.Location2
import com.obnerex.community.uri.androidUri
import com.obnerex.community.uri.getAndroidUri
import java.net.MalformedURLException
import java.net.URI

class CustomTabsManager(private val activity: CommunitiesWebviewActivity,
                        val sessionManager: SessionManager,
                        markerScope: MarkerScope<GlobalMarker>)
    : LifecycleObserver, MarkerScope<GlobalMarker> by markerScope {
    /**
     * Null until the service connects and again after it disconnects; the intent builder then
     * builds a tab without a session.
     */
    private var session: CustomTabsSession? = null
    private lateinit var serviceConnection: CustomTabsServiceConnection

    // Unbinding a connection that was never bound (no browser serves custom tabs) throws
    private var isBound = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun install() {
        // A new connection is made on every start, so uninstall unbinds the one from the latest
        // install.
        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)

                session = client.newSession(object : CustomTabsCallback() {
                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        when (navigationEvent) {
                            // Each event's work runs inside globalLaunch, because the session
                            // manager calls and mark are suspending calls reached from a plain
                            // callback.
                            CustomTabsCallback.TAB_HIDDEN -> {
                                GlobalServices.globalLaunch {
                                    mark(GlobalMarker.CustomTabsTabHidden)
                                    sessionManager.pause()
                                }
                            }

                            CustomTabsCallback.TAB_SHOWN -> {
                                GlobalServices.globalLaunch {
                                    sessionManager.update()
                                }
                            }
                        }
                    }
                })
            }

            override fun onServiceDisconnected(name: ComponentName) {
                session = null
            }
        }

        val packageName = "com.android.chrome"

        // bindCustomTabsService returns false when the named package offers no custom-tabs
        // service. Keeping that result lets uninstall skip the unbind. Only this one package is
        // tried.
        isBound = CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun uninstall() {
        // ON_STOP pairs with the ON_START install, so binds and unbinds alternate.
        if (isBound) activity.unbindService(serviceConnection)
    }

    /**
     * Success marks the location and returns early. An ActivityNotFoundException falls through to
     * the toast and the error marker instead.
     */
    private suspend fun startActivity(location: String) {
        try {
            val uri = Uri.parse(location)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
            mark(GlobalMarker.CustomTabsOpenedInExternalApp) { setAttributes("location" to location) }
            return
        } catch (e: ActivityNotFoundException) {
            // do nothing here
        }

        "There are no installed apps that can open that link.".toast(Toast.LENGTH_LONG)
        markError(GlobalMarker.CustomTabsOpenedInExternalApp) { setAttributes("location" to location) }
    }

    /**
     * If toURL throws MalformedURLException, for example for a scheme with no URL handler, the
     * code skips the custom tab and uses a new-task VIEW intent.
     */
    private suspend fun showCustomTab(uri: URI) {
        try {
            val builder = CustomTabsIntent.Builder(session).apply {
                setToolbarColor(ContextCompat.getColor(activity, R.color.facadePrimary))
                setSecondaryToolbarColor(ContextCompat.getColor(activity, R.color.facadePrimaryToolbar))
                setShowTitle(true)
                setStartAnimations(activity, R.anim.right_in, R.anim.abc_fade_out)
                setExitAnimations(activity, R.anim.left_in, R.anim.abc_fade_out)
            }

            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(activity, uri.toURL().getAndroidUri())
            mark(GlobalMarker.CustomTabsTabShown) { setAttributes("location" to uri) }
            return
        } catch (e: MalformedURLException) {
            // do nothing here
        }

        activity.startActivity(Intent(Intent.ACTION_VIEW, uri.androidUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        mark(GlobalMarker.CustomTabsOpenedInExternalApp) { setAttributes("location" to uri) }
    }

    /**
     * True only when every bit of flag is set. For flags 0b110 and flag 0b010, the and gives
     * 0b010, which equals flag, so true. For flag 0b011, the and gives 0b010, so takeIf yields
     * null and the result is false.
     */
    private fun hasFlag(flags: Int, flag: Int): Boolean {
        return flags.and(flag).takeIf { it == flag } != null
    }

    suspend fun show(external: Location2.Managed.External) {
        startActivity(external.data)
    }

    /**
     * The managed URL is turned into a string and handed to another app, not shown in a custom
     * tab.
     */
    suspend fun show(externalBrowser: Location2.Managed.ExternalBrowser) {
        startActivity(externalBrowser.managedUrl.value.toString())
    }

    /**
     * Only in-app browser locations go to a custom tab.
     */
    suspend fun show(inAppBrowser: Location2.Managed.InAppBrowser) {
        showCustomTab(inAppBrowser.managedUrl.value)
    }
}
