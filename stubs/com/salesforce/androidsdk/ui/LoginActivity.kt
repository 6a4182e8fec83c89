// Stand-in for the Salesforce Mobile SDK's LoginActivity (sign-in is not rebuilt): a web view on the login
// server's authorize page, through OAuthWebviewHelper; it finishes once the flow gives a user.
package com.salesforce.androidsdk.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.rest.ClientManager
import com.salesforce.androidsdk.util.EventsObservable

open class LoginActivity : Activity(), OAuthWebviewHelper.OAuthWebviewHelperEvents {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        getOAuthWebviewHelper(this, SalesforceSDKManager.getInstance().loginOptions, webView, savedInstanceState)
            .loadLoginPage()
        EventsObservable.get().notifyEvent(EventsObservable.EventType.LoginActivityCreateComplete, this)
    }

    open fun getOAuthWebviewHelper(
        callback: OAuthWebviewHelper.OAuthWebviewHelperEvents?,
        loginOptions: ClientManager.LoginOptions?,
        webView: WebView?,
        savedInstanceState: Bundle?,
    ): OAuthWebviewHelper = OAuthWebviewHelper(this, callback, loginOptions, webView, savedInstanceState)

    override fun loadingLoginPage(loginUrl: String) {
        title = loginUrl
    }

    override fun finish(userAccount: UserAccount?) {
        finish()
    }
}
