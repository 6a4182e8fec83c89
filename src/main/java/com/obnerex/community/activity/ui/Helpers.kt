/*
 * Starts the login flow by delegating to the global user manager.
 */
package com.obnerex.community.activity.ui

import com.obnerex.community.app.GlobalServices

internal fun startLoginActivity() {
    GlobalServices.userManager.login()
}
