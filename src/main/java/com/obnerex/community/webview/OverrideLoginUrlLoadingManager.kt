package com.obnerex.community.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.uri.Location2
import com.obnerex.community.uri.matchLocation2

/**
 * Decides which URLs the login web view must not load itself: links that are not web pages
 * (mailto:, tel:, ...) and links configured to open in the external browser are handed to
 * the apps that open them; everything else, identity providers included, stays in the login flow.
 */
class OverrideLoginUrlLoadingManager(private val activity: Activity) {

    /**
     * Returns true when the login web view must not load [url] itself.
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // The OAuth callback ends the login flow itself
        if (url != null && url.startsWith(GlobalServices.bootConfig.oauthRedirectURI)) return false
        // A null URL, or any location other than External or ExternalBrowser, stays in the login
        // web view.
        val uri = when (val location = url?.let { matchLocation2(it) }) {
            is Location2.Managed.External -> location.data
            is Location2.Managed.ExternalBrowser -> location.managedUrl.value.toString()
            else -> return false
        }
        // Overridden even when no app can open the link, so the login web view does not load it
        // itself.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            GlobalServices.logger.e("No activity found to open a link of the login page", e)
        }
        return true
    }
}
