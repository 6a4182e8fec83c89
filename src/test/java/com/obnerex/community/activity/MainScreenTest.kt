package com.obnerex.community.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.obnerex.community.activity.model.ContentExperience
import com.obnerex.community.activity.model.Experience
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.salesforce.androidsdk.accounts.UserAccount
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebSettings
import org.robolectric.shadows.ShadowWebView

/** Needs the ObjectBox store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainScreenTest.Page::class])
class MainScreenTest {

    /** The community's web app: once a page of it is loaded, it bootstraps with its navigation, as its script does. */
    @Implements(WebView::class)
    class Page : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            // Every loaded URL is recorded in order. The test reads the first and the last.
            loaded += url
            // The page's script runs once the page has arrived, with the interfaces the app has added by then
            Handler(Looper.getMainLooper()).post {
                (getJavascriptInterface("_NativeInternalBridge") as? InternalBridgeJsInterface)?.webAppBootstrapDone(navigation)
            }
        }

        companion object {
            /**
             * This companion state is shared by every test in the class and is never reset.
             * navigation must be set before the screen loads a page.
             */
            var navigation: String? = null
            val loaded = mutableListOf<String>()
        }
    }

    @get:Rule
    val org = MockWebServer()

    @Test
    fun theMainScreenOfALoggedInUserShowsTheCommunityInTheTabsOfItsNavigation() {
        assumeObjectBoxLoads()
        val app = GlobalServices.application
        // The test waits for the app's start-up logout before adding the account, which that
        // logout would otherwise remove.
        idleUntil { shadowOf(app).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }
        val server = org.url("/").toString()
        val community = "${server}s/"
        // The org at the local server is the selected login server; a user of it is logged in
        GlobalServices.loginServerManager.selectCustom(URI(server))
        // The instance URL has no trailing slash; login and community URLs keep theirs.
        GlobalServices.sdkManager.userAccountManager.createAccount(
            UserAccount("at", "rt", server, null, server.trimEnd('/'), "00D1", "0051", "jo", "jo", null, community)
        )
        runBlocking { GlobalServices.userManager.refresh() }
        // Two menu items become the two tabs that are checked below.
        Page.navigation = """{"menuItems":[{"name":"Home","targetUrl":"$community"},{"name":"Topics","targetUrl":"${community}topics"}]}"""
        // The auth configuration is answered once the screen has started (its receiver is registered on start)
        val started = CountDownLatch(1)
        org.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/.well-known/auth-configuration" -> MockResponse().setBody("{}").also { started.await(10, TimeUnit.SECONDS) }
                "/services/oauth2/token" -> MockResponse().setBody("""{"access_token":"at2","instance_url":"$server"}""")
                else -> MockResponse().setBody("{}")
            }
        }

        // The device's web view
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
        // No browser that serves custom tabs is installed
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // setup() takes the activity through create, start and resume, so its receivers are
        // registered.
        val screen = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup()
        val main = screen.get()
        // Releasing the latch only now means the answer arrives after the screen has started.
        started.countDown()
        // The limit of this local idleUntil is 20 s.
        idleUntil { main.viewModel.experience.value == Experience.SplashDismissed }

        assertEquals(ContentExperience.NativeNavigation, main.viewModel.contentExperience.value)
        val tabs = main.binding.bottomNavigation.menu
        assertEquals(listOf("Home", "Topics"), List(tabs.size()) { tabs.getItem(it).title.toString() })
        // The community is opened with the refreshed session
        assertTrue(Page.loaded.first(), Page.loaded.first().startsWith("${server}secur/frontdoor.jsp?sid=at2&"))

        // The page shown is kept in the saved state
        val saved = Bundle().also { screen.saveInstanceState(it) }
        // The key is found by its suffix alone. single fails if there is no match or more than
        // one.
        assertEquals(Page.loaded.last(), saved.getString(saved.keySet().single { it.endsWith(".KEY_LAST_URL") }))
        // Only the app reaches the screen's receivers, and none is left once it is destroyed
        val actions = listOf("com.salesforce.RECREATE_ACTIVITY", "com.salesforce.REFRESH_NOTIFICATION_BELL", "actionResetWebViewIfNeeded")
        // This reads the registered receivers again on each call, so the count after destroy is
        // current.
        fun receivers() = shadowOf(app).registeredReceivers.filter { r -> actions.any { r.intentFilter.hasAction(it) } }
        // There is one receiver per action, and all three are registered as not exported.
        assertEquals(3, receivers().count { it.flags and Context.RECEIVER_NOT_EXPORTED != 0 })
        screen.pause().stop().destroy()
        // destroy must unregister all three.
        assertEquals(0, receivers().size)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
