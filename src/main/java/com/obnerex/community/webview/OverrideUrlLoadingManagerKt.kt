/*
 * Maps a URL to an override action. Null or error-page URLs give ShowErrorToast, and all other
 * URLs give a location matched with the auth config.
 */
@file:JvmName("OverrideUrlLoadingManagerKt")

package com.obnerex.community.webview

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.uri.matchLocation2
import com.salesforce.androidsdk.config.BootConfig
import com.salesforce.androidsdk.util.AuthConfigUtil

fun getOverrideUrlLoadingAction(
    url: String?,
    authConfig: AuthConfigUtil.MyDomainAuthConfig?,
    bootConfig: BootConfig = GlobalServices.bootConfig
): OverrideUrlLoadingAction = when {
    url == null -> OverrideUrlLoadingAction.ShowErrorToast
    // This is a suffix match, so any URL that ends with bootConfig.errorPage counts, whatever
    // comes before it.
    url.endsWith(bootConfig.errorPage) -> OverrideUrlLoadingAction.ShowErrorToast
    else -> {
        val location = matchLocation2(url, authConfig)
        OverrideUrlLoadingAction.ShowLocation(location)
    }
}
