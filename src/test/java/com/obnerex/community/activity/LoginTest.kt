/*
 * Follows one OAuth login under Robolectric against a MockWebServer rule that plays the org. The
 * SDK's login activity loads the authorize URL, and the test hands the callback carrying the
 * tokens to that activity's web view client. It then checks the new account, the bearer token on
 * the identity request, the reset broadcast for the main screen and the LoggedIn user. It first
 * waits for the logout that the starting app performs, so the sign-in comes after it.
 */
package com.obnerex.community.activity

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.sdk.User
import com.obnerex.community.startgate.ACTION_RESET_WEBVIEW_IF_NEEDED
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val org = MockWebServer()

    @Test
    fun theRedirectWithTheTokensCompletesIntoAUserAccountAndResetsTheMainScreen() {
        val app = GlobalServices.application
        idleUntil { shadowOf(app).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }
        val server = org.url("/").toString()
        // The login server is pointed at the mock server, so the authorize URL checked below
        // starts with its address.
        GlobalServices.loginServerManager.selectCustom(URI(server))

        // The login page of the org's login server, in the login activity the SDK starts
        GlobalServices.userManager.login()
        // The SDK only records its login intent, so the test builds the activity from that intent
        // itself.
        val login = Robolectric.buildActivity(CommunitiesLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = login.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("${server}services/oauth2/authorize?"))

        // The login server redirects to the callback with the tokens; the main screen is told to reset for the user
        org.enqueue(MockResponse().setBody("""{"username":"jo@community"}"""))
        val id = "${server}id/00D000000000001/005000000000001"
        // The tokens and community URL go in the fragment of the app's redirect URI, as the login
        // server would send them.
        val callback = GlobalServices.bootConfig.oauthRedirectURI + "#access_token=at&refresh_token=rt" +
            "&instance_url=${server.trimEnd('/')}&id=$id&sfdc_community_url=${server}s"
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback))
        idleUntil { login.isFinishing }

        val account = GlobalServices.sdkManager.userAccountManager.currentUser!!
        assertEquals(listOf("jo@community", "005000000000001", "00D000000000001", "at"), listOf(account.username, account.userId, account.orgId, account.authToken))
        // The first request the server received is the identity call, made with the access token
        // from the callback.
        assertEquals("Bearer at", org.takeRequest(1, TimeUnit.SECONDS)!!.getHeader("Authorization"))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == ACTION_RESET_WEBVIEW_IF_NEEDED })
        // refresh is called before the check, because the user becomes LoggedIn only after it.
        runBlocking { GlobalServices.userManager.refresh() }
        assertTrue(GlobalServices.userManager.user is User.LoggedIn)
    }

    /**
     * Unlike the package's idleUntil, this runs only tasks already due on the looper without
     * moving its clock, and it fails after 10 seconds of wall-clock time.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
