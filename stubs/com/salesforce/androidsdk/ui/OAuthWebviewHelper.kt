// Stand-in for the Salesforce Mobile SDK's OAuthWebviewHelper (sign-in is not rebuilt): the login web view
// loads the login server's authorize URL; when it is redirected to the callback URL with tokens, the flow
// completes into a UserAccount (with the identity service's username and admin settings).
package com.salesforce.androidsdk.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.auth.HttpAccess
import com.salesforce.androidsdk.auth.OAuth2
import com.salesforce.androidsdk.phonegap.util.SalesforceHybridLogger
import com.salesforce.androidsdk.rest.ClientManager

open class OAuthWebviewHelper(
    private val activity: Activity,
    private val callback: OAuthWebviewHelperEvents?,
    private val loginOptions: ClientManager.LoginOptions?,
    private val webView: WebView?,
    @Suppress("UNUSED_PARAMETER") savedInstanceState: Bundle?,
) {
    interface OAuthWebviewHelperEvents {
        fun loadingLoginPage(loginUrl: String)
        fun finish(userAccount: UserAccount?)
    }

    fun loadLoginPage() {
        val options = loginOptions ?: return
        val url = OAuth2.getAuthorizationUrl(
            options.loginUrl, options.oauthClientId, options.oauthCallbackUrl, options.oauthScopes, options.additionalParameters,
        )
        webView?.apply {
            settings.javaScriptEnabled = true
            webViewClient = makeWebViewClient()
            webChromeClient = makeWebChromeClient()
            loadUrl(url)
        }
        callback?.loadingLoginPage(url)
    }

    open fun makeWebViewClient(): WebViewClient = AuthWebViewClient()

    open fun makeWebChromeClient(): WebChromeClient = WebChromeClient()

    /** Completes the flow with the tokens of the redirect's fragment (or query); none means it failed. */
    fun onCallbackUrl(url: String) {
        val uri = Uri.parse(url)
        val params = (uri.encodedFragment ?: uri.encodedQuery).orEmpty().split('&')
            .map { it.split('=', limit = 2) }
            .filter { it.size == 2 }
            .associate { Uri.decode(it[0]) to Uri.decode(it[1]) }
        // Only tokens carried in the redirect itself finish sign-in here; the SDK's default web
        // server flow instead receives an authorization code in the redirect and exchanges it for
        // tokens, which this stub never does.
        onAuthFlowComplete(if ("access_token" in params) OAuth2.TokenEndpointResponse(params) else null)
    }

    open fun onAuthFlowComplete(tr: OAuth2.TokenEndpointResponse?) {
        if (tr == null) {
            callback?.finish(null)
            return
        }
        Thread {
            val account = runCatching { createAccount(tr) }
                .onFailure { SalesforceHybridLogger.e("OAuthWebviewHelper", "The account could not be created", it) }
                .getOrNull()
            activity.runOnUiThread { callback?.finish(account) }
        }.start()
    }

    open fun buildAccountName(username: String, instanceServer: String?): String = "$username ($instanceServer)"

    private fun createAccount(tr: OAuth2.TokenEndpointResponse): UserAccount {
        val sdkManager = SalesforceSDKManager.getInstance()
        val identity = tr.idUrl?.let { runCatching { OAuth2.callIdentityService(HttpAccess.DEFAULT, it, tr.authToken) }.getOrNull() }
        val userId = checkNotNull(tr.userId) { "No user id" }
        val username = identity?.optString("username")?.ifEmpty { null } ?: userId
        val instanceUrl = checkNotNull(tr.instanceUrl) { "No instance URL" }
        val account = UserAccount(
            tr.authToken, tr.refreshToken, checkNotNull(loginOptions).loginUrl, tr.idUrl, instanceUrl,
            checkNotNull(tr.orgId) { "No org id" }, userId, username, buildAccountName(username, instanceUrl),
            tr.communityId, tr.communityUrl,
        )
        sdkManager.userAccountManager.createAccount(account)
        identity?.optJSONObject("custom_attributes")?.let { attributes ->
            sdkManager.adminSettingsManager.setPrefs(attributes.keys().asSequence().associateWith { attributes.getString(it) }, account)
        }
        return account
    }

    open inner class AuthWebViewClient : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val callbackUrl = loginOptions?.oauthCallbackUrl
            if (url == null || callbackUrl.isNullOrEmpty() || !url.startsWith(callbackUrl)) return false
            onCallbackUrl(url)
            return true
        }
    }
}
