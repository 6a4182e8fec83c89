package com.obnerex.community.activity

import android.os.Looper
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.data
import com.obnerex.community.idleUntil
import com.salesforce.androidsdk.accounts.UserAccount
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Lets the app's start pass (a fresh install is an upgrade from before 9.1, which logs out), then logs a user in. */
fun logIn(instanceUrl: String = "https://localhost:8443") = UserAccount(
    "token", null, instanceUrl, null, instanceUrl, "00D000000000001", "005000000000001", "user@example.com",
    "user", null, null,
).also { user ->
    idleUntil { runBlocking { GlobalServices.application.data().lastAppVersionCode } == 10100000 }
    // This runs what the start queued after it recorded the version.
    shadowOf(Looper.getMainLooper()).idle()
    runBlocking { GlobalServices.userManager.refresh() } // after that logout, on the user manager's thread
    GlobalServices.sdkManager.userAccountManager.createAccount(user)
    // The second refresh comes after createAccount, so the user manager picks up the new user.
    runBlocking { GlobalServices.userManager.refresh() }
}
