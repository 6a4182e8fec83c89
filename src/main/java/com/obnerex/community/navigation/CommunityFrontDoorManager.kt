/*
 * Rewrites a URL to a front-door URL before it loads, based on the current user. Guests keep the
 * URL unchanged, and logged-in users get the rewrite only for URLs within the app.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager

import java.net.URI

class CommunityFrontDoorManager(
    private val activity: CommunitiesWebviewActivity,
    private val userManager: UserManager
) : FrontDoorManager {
    override fun frontDoorIfNeeded(url: URI): URI {
        return when (userManager.user) {
            is User.Guest -> {
                url
            }
            is User.LoggedIn -> {
                if (GlobalServices.managedUrlManager.isWithinApp(url)) {
                    URI(activity.getFrontDoorUrl(url.toString(), true))
                } else {
                    // Outside links pass through untouched.
                    url
                }
            }
        }
    }
}
