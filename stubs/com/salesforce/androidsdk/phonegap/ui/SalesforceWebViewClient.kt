// Stand-in for the Salesforce Mobile SDK's SalesforceWebViewClient: Cordova's SystemWebViewClient that turns
// a redirect to the login page (an expired session) into a session refresh of the hosting activity.
package com.salesforce.androidsdk.phonegap.ui

import android.net.Uri
import android.webkit.WebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

open class SalesforceWebViewClient(parentEngine: SystemWebViewEngine) : SystemWebViewClient(parentEngine) {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val activity = (parentEngine as? SalesforceWebViewEngine)?.cordovaInterface?.activity as? SalesforceDroidGapActivity
        val startUrl = loginRedirectStartUrl(url)
        if (activity != null && startUrl != null) {
            activity.refresh(startUrl)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /** The page to come back to, when [url] is the login page the server sent an expired session to. */
    private fun loginRedirectStartUrl(url: String): String? = runCatching {
        val uri = Uri.parse(url)
        val ec = uri.getQueryParameter("ec")
        uri.getQueryParameter("startURL")?.takeIf { ec == "301" || ec == "302" }
    }.getOrNull()
}
