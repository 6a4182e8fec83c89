package com.obnerex.community

import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.Firebase
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloud
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.PushApp
import java.net.URL
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Runs [block] on the app's main scope, running the main looper (and its clock) until it is done. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    // The block is posted to the app's global scope, which the doc comment puts on the main
    // looper, and Robolectric runs that looper only when asked. Awaiting here would block, so the
    // looper is idled until the result is complete.
    val result = GlobalServices.globalScope.async(block = block)
    idleUntil { result.isCompleted }
    // If the block threw, getCompleted rethrows that exception here.
    return result.getCompleted()
}

/** Runs [block] off the main thread, idling the main looper (the app's global scope) until it is done. */
@OptIn(DelicateCoroutinesApi::class)
fun <T> awaitOnIo(block: suspend () -> T): T {
    // Dispatchers.IO puts the block on another thread, so it can wait for work that the idled main
    // looper does.
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    // There are 500 rounds with at least 10 ms of sleep each, so it gives up after 5 s or more.
    repeat(500) {
        // idle() runs only what is already due and never moves the looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle()
        if (result.isCompleted) return result.getCompleted()
        Thread.sleep(10)
    }
    throw AssertionError("Timed out")
}

/** Runs the main looper (and its clock) until [done] holds, at most 10 s. */
fun idleUntil(done: () -> Boolean) {
    // The deadline is wall-clock time, not the looper's clock, which idleFor moves forward on its
    // own.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for the app." }
        // Each round moves the paused clock on by 5 ms, so delayed posts such as timeouts come
        // due. The sleep gives other threads time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        Thread.sleep(5)
    }
}

/** Signs a user in through the SDK's account manager, with [server] as its instance (the org's REST API). */
@Suppress("DEPRECATION")
fun logIn(server: MockWebServer, communityUrl: String? = null): UserAccount {
    // A fresh install counts as an upgrade from before 9.1, on which the starting app logs out: sign in after that.
    idleUntil { shadowOf(GlobalServices.application).broadcastIntents.any { it.action == SalesforceSDKManager.LOGOUT_COMPLETE_INTENT_ACTION } }
    val url = server.url("/").toString().trimEnd('/')
    val account = UserAccount("token", null, url, null, url, "00D000000000001", "005000000000001",
        "user@example.com", "user", null, communityUrl)
    GlobalServices.sdkManager.userAccountManager.createAccount(account)
    // The refresh comes after createAccount, so the user manager reads the new account.
    onMain { GlobalServices.userManager.refresh() }
    return account
}

/** The shipped facade with a Marketing Cloud block for the push app [appId]. */
fun facadeWithMarketingCloud(appId: UUID = UUID.randomUUID()) = GlobalServices.facade.run {
    // copy keeps the rest of the shipped facade and replaces only the Marketing Cloud block.
    copy(features = features.copy(marketingCloud = MarketingCloud(
        Firebase("1:123456:android:abcdef", "api-key", "community-project", "123456"),
        PushApp(appId, "access-token", URL("https://localhost:8445/"), "mid"), null, null, null
    )))
}

/** FCM's token service, which Google Play services runs on a device (none here): a token for each sender. */
@Implements(FirebaseInstanceId::class)
class ShadowFirebaseInstanceId {
    @Implementation
    fun getToken(authorizedEntity: String, scope: String) = "$scope token for $authorizedEntity"

    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseInstanceId {
            // made without its constructor, which wants Firebase components that Play services' manifest would register
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            // allocateInstance makes the object without running any constructor, so every field
            // keeps its default.
            val instance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, FirebaseInstanceId::class.java)
            // This runs the per-instance setup that Robolectric's instrumentation normally starts
            // from the constructor, so the object gets its shadow.
            FirebaseInstanceId::class.java.getDeclaredMethod("\$\$robo\$init").apply { isAccessible = true }.invoke(instance)
            return instance as FirebaseInstanceId
        }
    }
}
