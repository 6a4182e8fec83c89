/*
 * Exposes methods that the web page calls through the JavaScript bridge named
 * "_NativeInternalBridge", and turns those calls into two loading flags that native code waits on.
 * webAppBootstrapDone records the bootstrap result and ends the cold-start marker.
 * webAppReadyToReceiveAILTN records JS readiness and asks the logs handler to send its payload.
 * The upload callbacks report the outcome back to that same handler. awaitBootstrapped and
 * awaitJSReady poll the flags until they become Done, and reset puts both back to Waiting so the
 * next page load is awaited again.
 */
package com.obnerex.community.ailtn

import android.webkit.JavascriptInterface

import com.obnerex.community.interfaces.JsInterface
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.setIsLoggedIn
import com.obnerex.community.navigation.UrlLoaderCallback
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import org.json.JSONObject

class InternalBridgeJsInterface(
    val logger: Logger,
    private val networkConnectivity: NetworkConnectivity,
    private val ailtnSendLogsHandler: AiltnSendLogsHandler,
    private val userManager: UserManager,
    private val scope: CoroutineScope,
    markerScope: MarkerScope<GlobalMarker>,
) : JsInterface, UrlLoaderCallback, MarkerScope<GlobalMarker> by markerScope {

    override val jsName: String
        get() = "_NativeInternalBridge"

    /**
     * This class never assigns it, so deviceAttributes reports -1 unless it is set from outside.
     */
    internal var nativeLoadTime = -1L

    /**
     * Bridge calls arrive on a thread other than the coroutines polling these flags, so the writes
     * must be visible to them.
     */
    @Volatile
    var webAppBootStrapResult: WebAppLoadingResult = WebAppLoadingResult.Waiting
        private set

    @Volatile
    var webAppJSLoadedResult: WebAppLoadingResult = WebAppLoadingResult.Waiting
        private set

    /**
     * Called from the page's JS; returns the device and app attributes
     * together with the native load time and the connection type as JSON.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun deviceAttributes(): String = (try {
        // Guests get an empty object. A Throwable while reading attributes is also turned into an
        // empty object, so nativeLoadTime and connectionType are still added below.
        when (userManager.user) {
            is User.LoggedIn -> {
                SalesforceAnalyticsManager.getDeviceAppAttributes()?.toJson() ?: run {
                    logger.w("deviceAttributes: No device attributes found")
                    JSONObject()
                }
            }
            is User.Guest -> JSONObject()
        }
    } catch (t: Throwable) {
        logger.e("deviceAttributes: Could not get device attributes", t)
        JSONObject()
    })
        .put("nativeLoadTime", nativeLoadTime)
        .put(
            "connectionType",
            when (networkConnectivity.connection) {
                // These strings are what the page receives. For example, Connection.NoConnection
                // is sent as "No connection".
                NetworkConnectivity.Connection.Unknown -> "Unknown"
                NetworkConnectivity.Connection.NoConnection -> "No connection"
                NetworkConnectivity.Connection.WiFi -> "Wifi"
                NetworkConnectivity.Connection.Cellular -> "Cellular"
            },
        )
        .toString()

    @Suppress("unused")
    @JavascriptInterface
    fun webAppBootstrapDone(nativeNavigationJson: String?) {
        webAppBootStrapResult = WebAppLoadingResult.Done(nativeNavigationJson)
        logger.i("The community has been loaded")
        // The marker is ended in a coroutine on scope instead of on the bridge thread that made
        // this call.
        scope.launch {
            end(GlobalMarker.AppColdStart) {
                setIsLoggedIn(userManager)
            }
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun webAppReadyToReceiveAILTN() {
        logger.i("The community has published a webAppReadyToReceiveAILTN event")
        // Done carries no JSON here; only its state matters to awaitJSReady.
        webAppJSLoadedResult = WebAppLoadingResult.Done(null)
        ailtnSendLogsHandler.sendEventPayload()
    }

    @Suppress("unused")
    @JavascriptInterface
    fun ailtnUploadComplete(txnId: String?) {
        logger.i("The AILTN event upload has completed")
        ailtnSendLogsHandler.handlePayloadResponse(txnId)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun ailtnUploadFailed(error: String?) {
        logger.e("Error uploading AILTN events: ${error ?: "Unknown"}")
        // A failure reaches the handler as a null transaction id, whatever error text the page
        // sent.
        ailtnSendLogsHandler.handlePayloadResponse(null)
    }

    /**
     * Without this, a new load would see the previous Done and awaitBootstrapped would return at
     * once with stale JSON.
     */
    override suspend fun reset() {
        webAppBootStrapResult = WebAppLoadingResult.Waiting
        webAppJSLoadedResult = WebAppLoadingResult.Waiting
    }

    override suspend fun awaitBootstrapped(): String? {
        while (true) {
            // The volatile field is copied to a local so the Done branch can smart-cast and read
            // nativeNavigationJson. The loop only yields and has no delay, so it keeps
            // rescheduling itself until Done. Cancellation is observed at yield.
            when (val result = webAppBootStrapResult) {
                WebAppLoadingResult.Waiting -> {
                    yield()
                    continue
                }
                is WebAppLoadingResult.Done -> return result.nativeNavigationJson
            }
        }
    }

    override suspend fun awaitJSReady() {
        while (true) {
            // This works like awaitBootstrapped but returns nothing once the page reports that its
            // JS is ready.
            when (webAppJSLoadedResult) {
                WebAppLoadingResult.Waiting -> {
                    yield()
                    continue
                }
                is WebAppLoadingResult.Done -> return
            }
        }
    }
}
