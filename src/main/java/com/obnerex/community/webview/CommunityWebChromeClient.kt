/*
 * Chrome client for the Cordova communities web view. It grants geolocation only when both coarse
 * and fine location permissions are held, and requests them through the Cordova interface
 * otherwise. File chooser requests and their results go to a FileChooserManager, and page console
 * output is swallowed. Page permission requests are passed to the activity's permission manager.
 */
package com.obnerex.community.webview

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.engine.SystemWebChromeClient
import org.json.JSONException

class CommunityWebChromeClient(val activity: CommunitiesWebviewActivity, private val logger: Logger, parentEngine: CommunityWebViewEngine) : SystemWebChromeClient(parentEngine) {

    companion object {
        /**
         * Tags the location request so the result callback can tell its result apart from others.
         */
        private const val PERMISSIONS_REQUEST_CODE_LOCATION = 60
    }

    /**
     * super refers to SystemWebChromeClient, giving the manager the parent's chooser handling that
     * the override below replaces.
     */
    private val fileChooserManager = FileChooserManager(activity) { wv, fpc, fcp ->
        super.onShowFileChooser(wv, fpc, fcp)
    }

    /**
     * Lazy, so the engine's cordovaInterface is read on first use rather than while this client is
     * built.
     */
    private val cordovaInterface by lazy {
        parentEngine.cordovaInterface
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        when {
            // Both permissions are already held, so the origin is allowed at once; retain is
            // false, so the WebView does not keep the decision for later pages.
            cordovaInterface.hasPermission(ACCESS_COARSE_LOCATION) && cordovaInterface.hasPermission(ACCESS_FINE_LOCATION) -> callback.invoke(origin, true/*allow*/, false/*retain*/)
            else -> {
                // Order matters: the result check below expects coarse at index 0 and fine at
                // index 1.
                val permissionRequests = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
                cordovaInterface.requestPermissions(
                        object : CordovaPlugin() { // allows the origin only if both location permissions were granted
                            @Throws(JSONException::class)
                            override fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
                                // Only results carrying this client's request code are handled
                                // here.
                                if (requestCode == PERMISSIONS_REQUEST_CODE_LOCATION) {
                                    when {
                                        // Any size mismatch, reordering or single denial denies
                                        // the origin; for example, grantResults of [GRANTED,
                                        // DENIED] gives allow=false.
                                        permissions?.size != permissionRequests.size ||
                                                grantResults?.size != permissionRequests.size ||
                                                permissions[0] != ACCESS_COARSE_LOCATION ||
                                                permissions[1] != ACCESS_FINE_LOCATION ||
                                                grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                                                grantResults[1] != PackageManager.PERMISSION_GRANTED -> {
                                            callback.invoke(origin, false/*allow*/, false/*retain*/)
                                        }
                                        else -> callback.invoke(origin, true/*allow*/, false/*retain*/)
                                    }
                                }
                            }
                        }, PERMISSIONS_REQUEST_CODE_LOCATION, permissionRequests)
            }
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathsCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?) =
            fileChooserManager.onShowFileChooser(webView, filePathsCallback, fileChooserParams)

    /**
     * Console messages from the web content are ignored.
     */
    override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) = Unit

    /**
     * Returning true marks the message as handled, so the default console logging is skipped.
     */
    @Suppress("KDocMissingDocumentation")
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?) = true

    /**
     * Every resource the page asked for is passed to the activity's permission manager, which
     * decides whether to grant it.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request != null) {
            activity.permissionManager.grantPermissions(activity, request, *request.resources)
        }
    }

    /**
     * Entry points for file chooser permission and selection results, passed straight to the
     * manager.
     */
    fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) =
            fileChooserManager.handlePermissionsResult(requestCode, grantResults)

    fun onImageFileSelected(resultCode: Int, intent: Intent?) =
            fileChooserManager.onImageFileSelected(resultCode, intent)
}
