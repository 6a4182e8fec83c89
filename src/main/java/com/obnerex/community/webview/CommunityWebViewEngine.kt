/*
 * Sets up the Cordova engine for a community WebView. After the superclass init, it attaches the
 * community WebView and chrome clients, sets touch, layer, cookie and WebSettings options, and
 * adds a suffix to the user agent. The WebView client's constructor needs this engine, so the
 * clients arrive as lazies and are only built when init reads them. Once init finishes its
 * synchronous setup, it starts a coroutine to inject the JavaScript interfaces.
 */
package com.obnerex.community.webview

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.salesforce.androidsdk.phonegap.ui.SalesforceWebViewEngine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaResourceApi
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.PluginManager

/**
 *  Version of [SalesforceWebViewEngine] tailored to communities
 */
class CommunityWebViewEngine(
    private val scope: CoroutineScope,
    private val communityWebView: CommunityWebView,
    private val lazyJsInterfaceManager: Lazy<JsInterfaceManager>,
    private val lazyCommunityWebViewClient: Lazy<CommunityWebViewClient>,
    private val lazyCommunityWebChromeClient: Lazy<CommunityWebChromeClient>,
    private val webkitManager: WebkitManager
) : SalesforceWebViewEngine(communityWebView) {

    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    override fun init(
        parentWebView: CordovaWebView,
        cordova: CordovaInterface,
        client: CordovaWebViewEngine.Client,
        resourceApi: CordovaResourceApi,
        pluginManager: PluginManager,
        nativeToJsMessageQueue: NativeToJsMessageQueue
    ) {
        // The superclass runs first, so the client and setting assignments below replace whatever
        // it set.
        super.init(parentWebView, cordova, client, resourceApi, pluginManager, nativeToJsMessageQueue)
        communityWebView.apply {
            // set objects
            webViewClient = lazyCommunityWebViewClient.value
            // Reading value builds each client here, which is possible only now that this engine
            // exists.
            webChromeClient = lazyCommunityWebChromeClient.value

            // set webview settings
            filterTouchesWhenObscured = true

            // render the webview in a hardware layer
            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // disable remote debugging
            WebView.setWebContentsDebuggingEnabled(false)

            // set cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(
                this,
                true
            )

            // get webview settings so we can change them
            with(settings) {
                javaScriptEnabled = true
                setSupportMultipleWindows(false)
                // Compatibility mode lets some insecure subresources load on a secure page, as
                // typical browsers do.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                // offscreenPreRaster exists only from API 23, so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    offscreenPreRaster = true
                }

                // a more specific user agent than what the default Android sdk gives
                val userAgentStringSuffix = " Cordova/10.1.0 CommunityHybridContainer/10.1"
                // Adds the suffix to the WebView's default agent, so the default tokens stay in
                // place.
                userAgentString = "${userAgentString}$userAgentStringSuffix"

                // save the webkit version
                webkitManager.setVersionFromUserAgent(userAgentString)
            }
        }
        scope.launch {
            // Runs in the given scope after init returns, so the interfaces are injected
            // asynchronously and not during setup.
            lazyJsInterfaceManager.value.injectInterfaces()
        }
    }
}
