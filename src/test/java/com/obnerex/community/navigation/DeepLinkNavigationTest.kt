/*
 * Checks deep links on the native-navigation main screen. A VIEW intent for a tab's URL starts the
 * screen on that tab. A notification's pending intent, delivered later as a new intent, opens the
 * record page in the overflow web view through the page's navigateTo script. CommunityPage keeps
 * its state in static fields, so navigationJson must be set before MainScreen is built.
 */
package com.obnerex.community.navigation

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.Source
import com.obnerex.community.deeplink.pendingIntent
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Needs the ObjectBox store: skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class])
class DeepLinkNavigationTest {

    private val server = MockWebServer()
    /**
     * Tab URLs are built from this base, for example base plus tab2 for the third tab.
     */
    private val community = server.url("/s/").toString()

    /**
     * Each test starts its own server, so it is shut down after every test.
     */
    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aDeepLinkOpensItsTabAndANotificationOpensItsRecord() {
        // With three tabs, tab2 targets the base URL plus tab2, which is the URL the intent below
        // opens.
        CommunityPage.navigationJson = NativeNavigationTest.navigationJson(community, tabs = 3)
        val screen = MainScreen(server, Intent(Intent.ACTION_VIEW, Uri.parse("${community}tab2")))

        // Bottom-bar item ids equal tab indexes, so id 2 is the third tab.
        assertEquals(2, screen.activity.binding.bottomNavigation.selectedItemId)
        assertEquals(screen.webViews[2], screen.visibleWebView)
        assertEquals("${community}tab2", shadowOf(screen.visibleWebView).lastLoadedUrl)

        val pageRef = """{"type":"standard__recordPage","attributes":{"recordId":"0D5000000000001CAA"}}"""
        val notification = GlobalServices.deepLinkManager.createPageRef(pageRef, Source.Notification)
            .pendingIntent(screen.activity, "n1")
        // Pausing, passing the saved intent as a new intent and resuming is how a running activity
        // receives the notification's intent.
        screen.controller.pause().newIntent(shadowOf(notification).savedIntent).resume()
        // The record is opened by script, not by a URL load, so the test waits until the exact
        // navigateTo call with the page reference has been run.
        idleUntil { CommunityPage.scripts.any { it == "mycommunities.nativejsapi.navigateTo($pageRef)" } }

        // Tab web views come first and the overflow comes last, so the last entry is the overflow.
        val overflow = screen.webViews.last()
        assertEquals(overflow, screen.visibleWebView)
        // The overflow's last URL load is the community home. The record itself came from the
        // script, not a new load.
        assertEquals(community, shadowOf(overflow).lastLoadedUrl)
        assertEquals(View.VISIBLE, screen.activity.binding.toolbar.visibility)
        // While the overflow shows, the toolbar replaces the bottom bar.
        assertTrue(screen.activity.binding.bottomNavigation.visibility == View.GONE)
    }
}
