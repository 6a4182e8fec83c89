/*
 * Hosts the web-view OAuth login for a community by extending the base login activity, and reports
 * page loads, the login outcome and load errors through logs and markers. Errors emitted by the
 * login error manager turn into an error marker and a long toast. The activity keeps the latest
 * nested helper so that camera permission results and file chooser results reach that helper's
 * chrome client. Each URL the web view loads is first reported to the error manager, then offered
 * to an override manager before the SDK's client sees it. When the auth flow completes, the helper
 * broadcasts ACTION_RESET_WEBVIEW_IF_NEEDED.
 */
package com.obnerex.community.activity

import android.app.ActionBar
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.obnerex.community.R
import com.obnerex.community.activity.login.LoginErrorManager
import com.obnerex.community.ailtn.SessionManagerObserver
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.toast
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.startgate.ACTION_RESET_WEBVIEW_IF_NEEDED
import com.obnerex.community.webview.CommunityAuthWebChromeClient
import com.obnerex.community.webview.FileChooserManager
import com.obnerex.community.webview.OverrideLoginUrlLoadingManager
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.auth.OAuth2
import com.salesforce.androidsdk.rest.ClientManager
import com.salesforce.androidsdk.ui.OAuthWebviewHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The MainScope delegation runs coroutines launched here on the main thread until onDestroy
 * cancels them. The GlobalMarkerScope delegation is what the bare mark and markError calls resolve
 * against.
 */
class CommunitiesLoginActivity : LifecycleLoginActivity(),
    CoroutineScope by MainScope(),
    MarkerScope<GlobalMarker> by GlobalMarkerScope {

    /**
     * Built once with the community URL current at construction. It is fed URL loads and resets
     * below, and its error flow drives the toast.
     */
    private val loginErrorManager = LoginErrorManager(GlobalServices.currentCommunityUrl)

    init {
        // Collection starts at construction, before onCreate, and lasts until cancel() in
        // onDestroy. Each emitted state records its name as the error reason and then shows a long
        // toast.
        launch {
            loginErrorManager
                .onError()
                .collect { state ->
                    markError(GlobalMarker.NativeLoginError) { setErrorReason(state.name) }
                    this@CommunitiesLoginActivity.getString(R.string.ux_problem_community_not_loaded).toast(Toast.LENGTH_LONG)
                }
        }

        // Registered in init so the observer sees every lifecycle event from creation onward.
        lifecycle.addObserver(SessionManagerObserver())
    }

    override fun setContentView(layoutResID: Int) {
        // Setting the theme before inflation makes the layout use the login style.
        setTheme(R.style.CommunityLoginActivity)
        super.setContentView(layoutResID)
    }

    /**
     * The requested resid is ignored, so any theme set by the base class or the manifest is
     * replaced by CommunityLoginActivity.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(R.style.CommunityLoginActivity)
    }

    override fun loadingLoginPage(loginUrl: String) {
        // Error tracking is reset for each new login page load, so a failure from an earlier page
        // is not counted against this one.
        loginErrorManager.onReset()
        GlobalServices.logger.i("The login page has started to load: $loginUrl")
        GlobalServices.globalLaunch { mark(GlobalMarker.NativeLoginLoadingUrl) { setAttributes("loginUrl" to loginUrl) } }

        super.loadingLoginPage(loginUrl)
    }

    override fun finish(userAccount: UserAccount?) {
        if (userAccount == null) {
            GlobalServices.logger.e("OAuth failed because no user is logged in. The login activity will be finished.")
        } else {
            GlobalServices.logger.i("OAuth succeeded and a user is logged in: ${userAccount.userId}. The login activity will be finished.")
        }
        GlobalServices.globalLaunch {
            // A null account counts as a failed login and is recorded as an error on the same
            // marker as a success.
            if (userAccount == null) {
                markError(GlobalMarker.NativeLoginAuthenticated)
            } else {
                mark(GlobalMarker.NativeLoginAuthenticated) { setAttributes("userId" to userAccount.userId) }
            }
        }
        super.finish(userAccount)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here: the activity finishes and leaves the app switcher. All
        // other keys go to the base handling.
        return if (KeyEvent.KEYCODE_BACK == keyCode) {
            GlobalServices.logger.i("Backing out of the login activity. This will finish it and remove it from the app switcher.")
            finishAndRemoveTask()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // The action bar is always hidden and never handed out
    override fun getActionBar(): ActionBar? {
        super.getActionBar()?.apply {
            hide()
        }
        return null
    }

    override fun onDestroy() {
        // This stops the error-flow collection started in init before the base teardown runs.
        cancel()
        super.onDestroy()
    }

    override fun finish() {
        GlobalServices.logger.i("Finishing the login activity.")
        super.finish()
    }

    override fun onBackPressed() {
        GlobalServices.logger.i("Backing out of the login activity.")
        super.onBackPressed()
    }

    /**
     * Holds the most recent helper from getOAuthWebviewHelper. While it is null, camera permission
     * and file chooser results are dropped.
     */
    private var communityOAuthWebviewHelper: CommunityOAuthWebviewHelper? = null

    override fun getOAuthWebviewHelper(
        callback: OAuthWebviewHelper.OAuthWebviewHelperEvents?,
        loginOptions: ClientManager.LoginOptions?,
        webView: WebView?,
        savedInstanceState: Bundle?
    ): OAuthWebviewHelper {
        return CommunityOAuthWebviewHelper(callback, loginOptions, webView, savedInstanceState).also {
            communityOAuthWebviewHelper = it
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the camera request code is diverted to the helper. In that case the base handler is
        // not called, even when no helper exists.
        if (FileChooserManager.PERMISSIONS_REQUEST_CODE_CAMERA == requestCode) {
            communityOAuthWebviewHelper?.handlePermissionsResult(requestCode, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // File chooser results go to the helper's chrome client instead of the base class.
        if (FileChooserManager.INPUT_FILE_REQUEST_CODE == requestCode) {
            communityOAuthWebviewHelper?.onImageFileSelected(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    inner class CommunityOAuthWebviewHelper(
        callback: OAuthWebviewHelper.OAuthWebviewHelperEvents?,
        options: ClientManager.LoginOptions?,
        webView: WebView?,
        savedInstanceState: Bundle?
    ) : OAuthWebviewHelper(this@CommunitiesLoginActivity, callback, options, webView, savedInstanceState) {
        private val overrideLoginUrlLoadingManager = OverrideLoginUrlLoadingManager(this@CommunitiesLoginActivity)

        private var communityAuthWebChromeClient: CommunityAuthWebChromeClient? = null

        /**
         * The client is kept so that permission and file results forwarded by the activity can
         * reach it. Until this runs, those results are ignored.
         */
        override fun makeWebChromeClient(): WebChromeClient {
            return CommunityAuthWebChromeClient(this@CommunitiesLoginActivity).also {
                communityAuthWebChromeClient = it
            }
        }

        override fun makeWebViewClient(): WebViewClient {
            return CommunityAuthWebViewClient()
        }

        override fun onAuthFlowComplete(tr: OAuth2.TokenEndpointResponse?) {
            GlobalServices.logger.i("The OAuth flow is complete. The user has either pressed the \"accept\" button or returned from browser authentication.")
            super.onAuthFlowComplete(tr)
            // The broadcast is sent only after the base class has processed the token response.
            sendBroadcast(Intent(ACTION_RESET_WEBVIEW_IF_NEEDED))
        }

        fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
            communityAuthWebChromeClient?.handlePermissionsResult(requestCode, grantResults)
        }

        fun onImageFileSelected(resultCode: Int, intent: Intent?) {
            communityAuthWebChromeClient?.onImageFileSelected(resultCode, intent)
        }

        override fun buildAccountName(username: String, instanceServer: String?): String {
            // The account is named by the username alone. The instance server is not used.
            return username
        }

        private inner class CommunityAuthWebViewClient : AuthWebViewClient() {
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Newer API levels reuse the string overload, so both paths share one decision. A
                // null request arrives there as the string "null".
                return shouldOverrideUrlLoading(view, request?.url.toString())
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every URL is reported to the error manager, including URLs the override manager
                // then takes over.
                loginErrorManager.onLoadUrl(url)
                // When the override manager returns true, the load is consumed here. When it
                // returns false, the SDK's auth client decides.
                return when (overrideLoginUrlLoadingManager.shouldOverrideUrlLoading(url)) {
                    true -> true
                    false -> super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }
}
