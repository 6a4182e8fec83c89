package com.obnerex.community.activity

import android.os.Looper
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.data
import com.salesforce.androidsdk.accounts.UserAccount
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, its clock moving on 100 ms a step, until [done] or 10 s have passed; other threads get time too. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Lets the app's start pass (a fresh install is an upgrade from before 9.1, which logs out), then logs a user in. */
fun logIn(instanceUrl: String = "https://localhost:8443") = UserAccount(
    "token", null, instanceUrl, null, instanceUrl, "00D000000000001", "005000000000001", "user@example.com",
    "user", null, null,
).also { user ->
    idleUntil { runBlocking { GlobalServices.application.data().lastAppVersionCode } == 10100000 }
    shadowOf(Looper.getMainLooper()).idle()
    runBlocking { GlobalServices.userManager.refresh() } // after that logout, on the user manager's thread
    GlobalServices.sdkManager.userAccountManager.createAccount(user)
    runBlocking { GlobalServices.userManager.refresh() }
}
