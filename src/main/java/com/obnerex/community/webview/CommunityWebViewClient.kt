/*
 * Hooks a community page's WebView callbacks and hands each one to a helper. Resource requests go
 * to the RequestInterceptor. URL loads go to OverrideUrlLoadingManager, and the superclass decides
 * when that manager declines. HTTP errors and finished pages feed InternalServerErrorManager,
 * which can trigger an alert. Page starts and URL loads update AuthRequiredManager, which the
 * AuthRequiredCallback methods then expose to suspending callers. Source injection and DOM checks
 * run as coroutines in the activity's scope.
 */
package com.obnerex.community.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.navigation.urlloader.AuthRequiredCallback
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import com.salesforce.androidsdk.phonegap.ui.SalesforceWebViewClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 *  Version of [SalesforceWebViewClient] tailored to communities
 */
@Suppress("DEPRECATION")
class CommunityWebViewClient(
    parentEngine: CommunityWebViewEngine,
    private val activity: CommunitiesWebviewActivity,
    private val sessionRefreshManager: SessionRefreshManager,
    private val userManager: UserManager,
    private val requestInterceptor: RequestInterceptor,
    private val jsInterfaceManager: JsInterfaceManager,
    private val markerScope: MarkerScope<GlobalMarker>
) : SalesforceWebViewClient(parentEngine), MarkerScope<GlobalMarker> by markerScope, CoroutineScope by activity,
    AuthRequiredCallback {

    /**
     * For looking out for 500 http errors from the server
     */
    private val internalServerErrorManager by lazy {
        // Created on the first HTTP error or finished page, and shares the activity and marker
        // scope with the URL-loading manager.
        InternalServerErrorManager(
            activity,
            markerScope
        )
    }

    /**
     * For intercepting url loading
     */
    private val overrideUrlLoadingManager by lazy {
        // Created on the first URL-loading decision.
        OverrideUrlLoadingManager(
            activity,
            sessionRefreshManager,
            userManager,
            markerScope
        )
    }

    /**
     * Alert shown when the loaded page reports an internal server error
     */
    private val internalServerErrorAlert by lazy { InternalServerErrorAlert(activity, sessionRefreshManager) }

    /**
     * Keeps track of login status
     */
    private val authRequiredManager = AuthRequiredManager(userManager)

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // errors are intentionally ignored
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // errors are intentionally ignored
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // When errorResponse is null, both the MIME type and the status code reach the manager as
        // null.
        internalServerErrorManager.onHttpError(errorResponse?.mimeType, errorResponse?.statusCode)
    }

    // blocks until the interceptor answers, since this callback has to return synchronously
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // If respond returns null, the WebView fetches the resource itself.
        return runBlocking {
            requestInterceptor.respond(request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // If request is null, the safe call gives null and toString turns it into the text "null",
        // which is what gets recorded.
        authRequiredManager.onUrlSet(request?.url.toString())
        // Passes the work to the String overload, so the URL is recorded before the auth check and
        // the override decision run.
        return shouldOverrideUrlLoading(view, request?.url.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        authRequiredManager.onCheckAuth()
        // A true result means the manager has taken over the navigation, so true is returned and
        // the WebView does not load the URL.
        val handled = overrideUrlLoadingManager.shouldOverrideUrlLoading(url)
        return if (!handled) {
            super.shouldOverrideUrlLoading(view, url)
        } else {
            true
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
        // Injection also runs at page start, so each navigation injects the sources twice.
        activity.launch {
            jsInterfaceManager.injectSources()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Records the URL before asking for the auth check, the same order the request overload
        // uses.
        authRequiredManager.onUrlSet(url)
        authRequiredManager.onCheckAuth()
        super.onPageStarted(view, url, favicon)
        activity.launch {
            jsInterfaceManager.injectSources()
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A plain launch also uses the activity's scope, through the CoroutineScope delegation.
        launch {
            // onDomReady suspends while it inspects the loaded page, and the alert is shown only
            // when it returns true.
            if (internalServerErrorManager.onDomReady(view)) {
                internalServerErrorAlert.showAlertOnError()
            }
        }
    }

    override suspend fun awaitIsAuthRequired(): Boolean {
        return authRequiredManager.awaitIsAuthRequired()
    }

    /**
     * Clears the state that awaitIsAuthRequired reports, by delegating to the same manager.
     */
    override fun resetAuthRequired() = authRequiredManager.resetAuthRequired()
}
