package com.obnerex.community.uri

import android.content.Intent
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.settle
import com.obnerex.community.sharedcookie.SharedCookieActivity
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AllowListSubdomains
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.UrlManagement
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's web view handling the URLs its pages go to: needs the ObjectBox store, so it is skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class])
class UrlHandlingTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aUrlIsHandledByItsKind() = runBlocking {
        val facade = GlobalServices.facade.let {
            it.copy(features = it.features.copy(urlManagement = UrlManagement(
                withinApp = null,
                inAppBrowser = null,
                externalBrowser = AllowListSubdomains(listOf("https://docs.example.com/help")),
                inAppSharedCookieBrowser = AllowListSubdomains(listOf("/shop")),
            )))
        }
        GlobalServices.testableFacade.withValue(facade) {
            CommunityPage.navigationJson = null
            val screen = MainScreen(server)
            val webView = screen.visibleWebView
            val client = shadowOf(webView).webViewClient
            val app = shadowOf(RuntimeEnvironment.getApplication())
            fun started(url: String): Intent? {
                app.clearNextStartedActivities()
                assertTrue(url, client.shouldOverrideUrlLoading(webView, url))
                settle()
                return app.nextStartedActivity
            }

            assertFalse(client.shouldOverrideUrlLoading(webView, "${screen.community}topic/1"))
            // A custom tab in the app's session, and the browser
            started("https://news.example.org/")!!.let {
                assertEquals("https://news.example.org/" to true, it.dataString to it.hasExtra("android.support.customtabs.extra.SESSION"))
            }
            started("https://docs.example.com/help/1")!!.let {
                assertEquals("https://docs.example.com/help/1" to false, it.dataString to it.hasExtra("android.support.customtabs.extra.SESSION"))
            }
            started("${screen.community}shop/2")!!.let {
                assertEquals(SharedCookieActivity::class.java.name to "${screen.community}shop/2", it.component!!.className to it.dataString)
            }
            assertTrue(started("${screen.community}secur/frontdoor.jsp?sid=1")!!.component!!.className.endsWith("LoginActivity"))
            started("${screen.server.url("/secur/logout.jsp")}")
        }
    }
}
