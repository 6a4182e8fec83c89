/*
 * Moves StartActivity from offline to online with Robolectric's connectivity shadow, using a
 * MockWebServer as the login server. After the app's startup logout broadcast, it creates an
 * account pointed at the server and queues one token response. Offline, the gate shows a notice
 * and starts nothing. Online, it refreshes the session with the stored refresh token and starts
 * CommunitiesWebviewActivity with the deep link's data and the reorder-to-front flag alone. A
 * second gate then goes straight through, and the server has seen exactly one request.
 */
package com.obnerex.community.startgate

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /**
     * As a JUnit rule the mock server is started before the test and shut down after it.
     */
    @get:Rule
    val org = MockWebServer()

    @Test
    fun theGateWaitsUntilOnlineRefreshesTheDueSessionAndSendsItsIntentOnToTheMainScreen() {
        val app = GlobalServices.application
        val accounts = GlobalServices.sdkManager.userAccountManager
        // Account setup waits until the startup's logout-complete broadcast has gone out, so that
        // logout is over before the account exists.
        idleUntil("the app's start") { shadowOf(app).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }
        // The root URL ends with a slash, which the deep link below relies on when it appends
        // s/detail/001.
        val loginServer = org.url("/").toString()
        accounts.createAccount(UserAccount("old", "refresh", loginServer, null, loginServer, "00D1", "0051", "u", "u", null, null))
        runBlocking { GlobalServices.userManager.refresh() }
        // The single queued response carries the access token new, which is read back from the
        // current user after the refresh.
        org.enqueue(MockResponse().setBody("""{"access_token":"new","instance_url":"$loginServer"}"""))

        // Offline: the gate says so and waits
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Every registered network callback is told the network is lost, so the gate starts
        // offline.
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        // Runs work already due on the main looper without advancing its clock.
        idle(Duration.ZERO)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${loginServer}s/detail/001")).setClass(app, StartActivity::class.java)
        val gate = Robolectric.buildActivity(StartActivity::class.java, link).setup().get()
        idleUntil("the offline notice") { gate.findViewById<TextView>(R.id.snackbar_text)?.text == gate.getString(R.string.splash_device_offline) }
        assertNull(shadowOf(gate).peekNextStartedActivity())

        // Online: the due session refresh, then the main screen with the gate's intent
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idleUntil("the main screen") { shadowOf(gate).peekNextStartedActivity() != null }
        val main = shadowOf(gate).nextStartedActivity
        assertEquals(CommunitiesWebviewActivity::class.java.name, main.component?.className)
        assertEquals(link.data, main.data)
        // Comparing the whole flags value checks that reorder-to-front is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, main.flags)
        // takeRequest waits up to 1 s for the recorded refresh request, whose form body must carry
        // the stored refresh token.
        assertTrue(org.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8().contains("refresh_token=refresh"))
        assertEquals("new", accounts.currentUser?.authToken)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.obnerex.community.navigation.updatebackgroundtabs" })

        // Resumed again before the next refresh is due: straight on to the main screen
        Robolectric.buildActivity(StartActivity::class.java, link).setup().get().also { again ->
            idleUntil("the main screen again") { shadowOf(again).peekNextStartedActivity() != null }
        }
        // The second gate made no further request, so the session was not refreshed again.
        assertEquals(1, org.requestCount)
    }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper by 1 s of simulated
     * time and sleeps 20 ms. On timeout, check throws IllegalStateException naming what was
     * awaited.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            idle(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
    }
}
