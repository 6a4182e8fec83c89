/*
 * Checks the native navigation UI that the main screen builds from the navigation JSON the page
 * sends at bootstrap. It covers how many tabs the bar holds and what overflows into the More menu.
 * It also covers the single web view shown when no JSON comes, and tab selection, reselection and
 * Up from a page that belongs to no tab. Every test builds a MainScreen after setting the static
 * CommunityPage.navigationJson, which the CommunityPage shadow sends whenever a page loads.
 */
package com.obnerex.community.navigation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import androidx.core.view.children
import com.obnerex.community.activity.model.ContentExperience
import java.net.URI
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Needs the ObjectBox store: skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class])
class NativeNavigationTest {

    private val server = MockWebServer()
    private val community = server.url("/s/").toString()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theNativeUiIsBuiltFromThePagesNavigationJsonWithMoreBeyondTheLimit() {
        CommunityPage.navigationJson = navigationJson(community, tabs = 6)
        val screen = MainScreen(server)
        val bar = screen.activity.binding.bottomNavigation

        assertEquals(ContentExperience.NativeNavigation, screen.activity.viewModel.contentExperience.value)
        // The ids are the tab indexes 0 to 3 followed by -2 for the More item.
        assertEquals(listOf(0, 1, 2, 3, -2), (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        // The More menu lists the two tabs left over: 6 minus 4 gives 2.
        assertEquals(2, screen.activity.binding.navigationMoreMenu.adapter!!.itemCount)
        // The bar's background takes the branding barTintColor from the JSON.
        assertEquals(Color.parseColor("#336699"), (bar.background as ColorDrawable).color)
        assertEquals(0, bar.selectedItemId)
        // Seven web views: one per tab, six, plus the overflow.
        assertEquals(7, screen.webViews.size)
        assertEquals(screen.webViews[0], screen.visibleWebView)
        assertEquals(community, shadowOf(screen.visibleWebView).lastLoadedUrl)
    }

    @Test
    fun withoutNavigationJsonASingleWebViewIsShown() {
        // A null value means the page bootstraps without navigation JSON.
        CommunityPage.navigationJson = null
        val screen = MainScreen(server)

        assertEquals(ContentExperience.SingleWebView, screen.activity.viewModel.contentExperience.value)
        assertEquals(View.GONE, screen.activity.binding.bottomNavigation.visibility)
        assertEquals(community, shadowOf(screen.webViews.single()).lastLoadedUrl)
    }

    @Test
    fun aTabIsSelectedAndReselectedAndUpGoesBackFromAPageThatIsNoTab() {
        CommunityPage.navigationJson = navigationJson(community, tabs = 3)
        val screen = MainScreen(server)
        val tab2 = screen.webViews[2]
        // The tab's load has ended when the screen is told whether the tab requires login
        val loaded = screen.activity.viewModel.isTabAuthenticated.apply { value = null }

        // Setting the selected id runs the same handler as a tap on the bar.
        screen.activity.binding.bottomNavigation.selectedItemId = 2
        // false means the tab is open to guests, and receiving it marks the end of the tab's load.
        idleUntil { loaded.value == false }
        assertEquals("${community}tab2", shadowOf(tab2).lastLoadedUrl)
        assertEquals(tab2, screen.visibleWebView)

        // The page moved on; reselecting the tab goes home
        tab2.loadUrl("${community}tab2/detail")
        // Selecting the tab that is already selected counts as a reselection.
        screen.activity.binding.bottomNavigation.selectedItemId = 2
        // The reselected tab reloads its own target URL, leaving the detail page.
        idleUntil { shadowOf(tab2).lastLoadedUrl == "${community}tab2" }

        // A page of no tab opens in the overflow, with a toolbar whose Up goes back to the tab
        screen.activity.nativeNavigationManager.show(URI("${community}topic/9"))
        idleUntil { screen.activity.binding.toolbar.visibility == View.VISIBLE }
        idleUntil { shadowOf(screen.webViews.last()).lastLoadedUrl == "${community}topic/9" }
        assertEquals(screen.webViews.last(), screen.visibleWebView)
        assertEquals(View.GONE, screen.activity.binding.bottomNavigation.visibility)

        // The first ImageButton in the toolbar is its Up button.
        screen.activity.binding.toolbar.children.filterIsInstance<ImageButton>().first().performClick()
        idleUntil { screen.activity.binding.bottomNavigation.visibility == View.VISIBLE }
        // Up returns to the tab that was shown before the overflow, tab2.
        assertEquals(tab2, screen.visibleWebView)
    }

    companion object {
        /**
         * Builds a bootstrap payload of tabs menu items plus the branding colour. Tab 0 targets
         * the community root and each other tab targets root plus tab and its index. With tabs = 3
         * the targets are /s/, /s/tab1 and /s/tab2.
         */
        fun navigationJson(community: String, tabs: Int): String = JSONObject()
            .put("menuItems", JSONArray((0 until tabs).map {
                JSONObject().put("name", "Tab $it").put("targetUrl", if (it == 0) community else "${community}tab$it")
            }))
            .put("branding", JSONObject().put("barTintColor", "#336699"))
            .toString()
    }
}
