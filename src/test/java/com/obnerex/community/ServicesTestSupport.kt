package com.obnerex.community

import android.os.Looper
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf

/** Runs [block] on the app's main scope, running the main looper (and its clock) until it is done (at most 10 s). */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    val result = GlobalServices.globalScope.async(block = block)
    val deadline = System.currentTimeMillis() + 10_000
    while (!result.isCompleted) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for the main scope." }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
    return result.getCompleted()
}

/** Signs a user in through the SDK's account manager, with [server] as its instance (the org's REST API). */
@Suppress("DEPRECATION")
fun logIn(server: MockWebServer, communityUrl: String? = null): UserAccount {
    val url = server.url("/").toString().trimEnd('/')
    val account = UserAccount("token", null, url, null, url, "00D000000000001", "005000000000001",
        "user@example.com", "user", null, communityUrl)
    GlobalServices.sdkManager.userAccountManager.createAccount(account)
    onMain { GlobalServices.userManager.refresh() }
    return account
}
