/*
 * Chrome client for the auth-flow web view that adds file chooser support only. Chooser requests,
 * permission results and selected-file results all go to one FileChooserManager, which is given
 * the superclass handler.
 */
package com.obnerex.community.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 *  The CommunityAuthWebChromeClient will be used for the webview displaying the auth flow in the communities webview.
 */

class CommunityAuthWebChromeClient(activity: Activity) : WebChromeClient() {

    /**
     * super here is WebChromeClient, so the lambda lets the manager reach the parent
     * implementation that the override below replaces.
     */
    private val fileChooserManager = FileChooserManager(activity) { wv, fpc, fcp ->
        super.onShowFileChooser(wv, fpc, fcp)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?) =
            fileChooserManager.onShowFileChooser(webView, filePathCallback, fileChooserParams)

    /**
     * These two methods are how permission and selection results reach the manager.
     */
    fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) =
            fileChooserManager.handlePermissionsResult(requestCode, grantResults)

    fun onImageFileSelected(resultCode: Int, intent: Intent?) =
            fileChooserManager.onImageFileSelected(resultCode, intent)
}
