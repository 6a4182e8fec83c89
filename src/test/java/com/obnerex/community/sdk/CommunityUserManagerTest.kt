/*
 * Takes the user manager through a whole session against a mock login server: login, picking up
 * the signed-in account, a token refresh, logout with token revoke, and a return to Guest. Each
 * step depends on the one before it: refresh() must run after the account is created, and
 * refreshSession uses that account's refresh token. The test ends by reading twenty
 * 1,000,000-character responses through sendSync.
 */
package com.obnerex.community.sdk

import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class CommunityUserManagerTest {

    /**
     * Both come from GlobalServices, so state left by other tests in the same process can carry
     * over.
     */
    private val userManager = GlobalServices.userManager
    private val accounts = GlobalServices.sdkManager.userAccountManager

    @Test
    fun loginLogoutAndSessionRefreshGoThroughTheUserManager() = MockWebServer().use { server ->
        val loginUrl = server.url("/").toString().trimEnd('/')
        GlobalServices.loginServerManager.addCustomLoginServer("Local", loginUrl)
        // Adding a custom login server makes it current, which sets the community URL to its /s/
        // path.
        assertEquals(URI("$loginUrl/s/"), GlobalServices.currentCommunityUrl.value)

        // Login starts the login activity and does not sign anyone in by itself.
        userManager.login()
        val started = shadowOf(GlobalServices.application).nextStartedActivity
        assertEquals(CommunitiesLoginActivity::class.java.name, started.component?.className)

        // The login activity signs the user in on the selected server.
        accounts.createAccount(
            UserAccount("token-1", "refresh-1", GlobalServices.sdkManager.loginOptions.loginUrl, null, loginUrl,
                "00D000000000001EAA", "005000000000001AAA", "user@example.com", "user@example.com", null, null)
        )
        // refresh() reads the account now stored, so the user becomes LoggedIn with token-1.
        runBlocking { userManager.refresh() }
        assertEquals("token-1", (userManager.user as User.LoggedIn).userAccount.authToken)

        // The token response gives token-2, which should replace the token on both the user and
        // the REST client.
        server.enqueue(MockResponse().setBody("""{"access_token":"token-2","instance_url":"$loginUrl"}"""))
        runBlocking { userManager.refreshSession() }
        val refresh = server.takeRequest()
        assertEquals("POST /services/oauth2/token", "${refresh.method} ${refresh.path}")
        // Only the grant type and refresh token are compared; other form fields are ignored.
        assertEquals(
            listOf("grant_type=refresh_token", "refresh_token=refresh-1"),
            refresh.body.readUtf8().split('&').filter { it.startsWith("grant_type") || it.startsWith("refresh_token") }
        )
        assertEquals("token-2", (userManager.user as User.LoggedIn).userAccount.authToken)
        assertEquals("token-2", userManager.restClient.value?.authToken)

        server.enqueue(MockResponse())
        // With showLoginPage false, logout revokes the token and clears the account but starts no
        // activity.
        runBlocking { userManager.logout(showLoginPage = false) }
        // takeRequest waits up to 5 seconds and returns null if no request came, which fails this
        // comparison.
        assertEquals("/services/oauth2/revoke", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        assertNull(accounts.currentUser)
        assertNull(shadowOf(GlobalServices.application).nextStartedActivity)
        // Once the account is gone, refresh() turns the user into the Guest object.
        runBlocking { userManager.refresh() }
        assertSame(User.Guest, userManager.user)

        // The response that a request returns can be read in full.
        val body = "x".repeat(1_000_000)
        // Twenty rounds at 1,000,000 characters each repeat the full read, so a response cut short
        // in any round fails its comparison.
        repeat(20) {
            server.enqueue(MockResponse().setBody(body))
            // sendSync takes a lambda that builds the request, and it returns the raw response for
            // the caller to read.
            val response = runBlocking { userManager.sendSync { Request.Builder().url(server.url("/")).build() } }
            assertEquals(body, response.body!!.string())
        }
    }
}
