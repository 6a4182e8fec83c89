/*
 * Coordinates which tab's web view is visible in a single activity, using the index and experience
 * held by navContextManager to switch the bottom bar, toolbar, overflow menu and web views. Entry
 * points such as selectTab, reselectTab and the page-load helpers start coroutines in the
 * activity's context. showTab stores the index, updates the bottom bar selection, toggles the
 * views and records a marker. Each index change keeps the prior index, which onBack uses to return
 * to it when the back mode allows. The back mode is worked out again from the intent in onStart
 * and onNewIntent.
 */
package com.obnerex.community.navigation

import android.content.Intent
import android.view.View
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.coroutine.PrioritizedLatestFlow
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.navigation.urlloader.LoadUrlMode
import com.obnerex.community.navigation.urlloader.LoadUrlResult
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to the activity means every launch here uses the activity's coroutine
 * context.
 */
class TabNavigator2 constructor(
    private val activity: CommunitiesWebviewActivity,
    internal val navContextManager: NavContextManager,
    private val urlMatcher: UrlMatcher,
    private val markerScope: MarkerScope<GlobalMarker>
) : CoroutineScope by activity, MarkerScope<GlobalMarker> by markerScope {
    private val loadingIndicatorFlow = PrioritizedLatestFlow<Int>()

    /**
     * Has no backing field: it reads and writes navContextManager.currentIdx. Each write first
     * copies the old value into previousIdx, so showing tab 3 while on tab 0 leaves previousIdx at
     * 0.
     */
    private var currentIdx: Int
        get() = navContextManager.currentIdx
        set(value) {
            previousIdx = navContextManager.currentIdx
            navContextManager.currentIdx = value
        }

    /**
     * index shown before the last tab change, used only to support back navigation
     */
    private var previousIdx: Int? = null

    /**
     * Holds this default only until onStart reads the launching intent.
     */
    private var backMode: BackMode = BackMode.BackShowsNavigation

    // events
    init {
        // Collects the loading-indicator flow for the navigator's lifetime, and showLoadingView
        // feeds it through tryEmit.
        launch {
            loadingIndicatorFlow.prioritizeLatest(TabNavigator2LoadingIndicatorClosure(this@TabNavigator2))
                .collect()
        }
    }

    // activity lifecycle
    internal fun onStart() {
        activity.setSupportActionBar(activity.binding.toolbar)
        activity.binding.toolbar.setNavigationOnClickListener {
            launch(block = TabNavigator2ToolbarBackClosure(this@TabNavigator2))
        }
        // Back behaviour depends on how the activity was launched, so it is set before the tab
        // menu is reset.
        setBackMode(activity.intent)
        hideMoreTabMenu()
    }

    internal fun onNewIntent(intent: Intent?) {
        setBackMode(intent)
    }

    // navigation binding
    fun selectTab(idx: Int, isMoreTab: Boolean) {
        launch(block = TabNavigator2SelectTabClosure(isMoreTab, this@TabNavigator2, idx))
    }

    fun reselectTab(isMoreTab: Boolean) {
        launch(block = TabNavigator2ReselectTabClosure(isMoreTab, this@TabNavigator2))
    }

    // tab navigation
    suspend fun showTab(url: URI) = showTab(urlMatcher.indexOf(url))

    /**
     * Passing shouldSelect = false leaves the bottom bar's selected item unchanged while still
     * switching views and recording the marker.
     */
    suspend fun showTab(idx: Int, shouldSelect: Boolean = true) {
        currentIdx = idx
        if (shouldSelect) activity.binding.bottomNavigation.selectedItemId = idx
        toggleUi(idx)
        mark(GlobalMarker.NativeNavigationSelectedTab, TabNavigator2SetTabClosure(idx))
    }

    internal fun showMoreTabMenu() {
        activity.binding.navigationMoreLayout.visibility = View.VISIBLE
        activity.binding.webViewCollection.visibility = View.INVISIBLE
    }

    fun hideMoreTabMenu() {
        activity.binding.navigationMoreLayout.visibility = View.GONE
        activity.binding.webViewCollection.visibility = View.VISIBLE
    }

    fun showLoadingView(idx: Int) {
        loadingIndicatorFlow.tryEmit(idx)
    }

    suspend fun openRecord(pageRef: String) {
        // Records open in the overflow tab when the experience supports one, and in tab 0 for a
        // single-context experience.
        val overflowIdx = when (val experience = navContextManager.experience) {
            is Experience.OverflowSupported -> experience.overflowIdx
            Experience.SingleContext -> 0
        }
        showTab(overflowIdx)
        navContextManager.openRecord(pageRef, URI(activity.unauthenticatedStartPage))
    }

    // page loads
    suspend fun loadTab() = loadUrl(LoadUrlMode.Location)

    suspend fun resetTab() = loadUrl(LoadUrlMode.ForceLocation)

    suspend fun homeTab() = loadUrl(LoadUrlMode.Home)

    suspend fun forceTab(url: URI) = loadUrl(LoadUrlMode.Force(url))

    // reloads every other tab that already has a page loaded
    suspend fun refreshBackgroundTabs() {
        val exceptIndex = currentIdx
        // Leaves out the shown tab and any tab whose web view has a null or empty URL, so only
        // pages already loaded are refreshed, each in its own coroutine.
        val secondaryWebViews = navContextManager.filterIndexed { idx, navContext ->
            idx != exceptIndex && !navContext.webView.value.url.isNullOrEmpty()
        }
        secondaryWebViews.forEach { navContext ->
            launch(block = TabNavigator2RefreshBackgroundTabClosure(navContext))
        }
    }

    // internal
    private fun loadUrl(mode: LoadUrlMode) {
        launch {
            // The index is captured before the suspending load. If the shown tab changed while
            // waiting, the result is discarded so the auth flag never reflects a tab that is no
            // longer visible.
            val triggerIndex = currentIdx
            val was = navContextManager.getCurrent()
            val result = was.loadUrl(mode)
            @Suppress("MoveVariableDeclarationIntoWhen")
            val tabChange = triggerIndex != currentIdx
            // the auth state only follows the tab that is still shown
            when {
                tabChange -> return@launch
                result == LoadUrlResult.AuthRequired -> {
                    activity.viewModel.isTabAuthenticated.value = true
                }
                else -> {
                    activity.viewModel.isTabAuthenticated.value = false
                }
            }
        }
    }

    // view setup
    private fun toggleUi(showIdx: Int) {
        val experience = navContextManager.experience
        when {
            experience is Experience.OverflowSupported -> {
                // On the overflow index, the toolbar replaces the bottom bar and only the overflow
                // tab's web views stay visible. Any other index reverses this.
                when (showIdx) {
                    experience.overflowIdx -> {
                        initOverflow()
                        activity.binding.toolbar.visibility = View.VISIBLE
                        activity.binding.bottomNavigation.visibility = View.GONE
                        toggleWebViews(TabNavigator2IsOverflowTabClosure(experience))
                    }
                    else -> {
                        activity.binding.toolbar.visibility = View.GONE
                        activity.binding.bottomNavigation.visibility = View.VISIBLE
                        toggleWebViews(TabNavigator2IsShownTabClosure(showIdx))
                    }
                }
            }
            // A single-context experience hides the bottom bar and leaves the toolbar as it is.
            experience == Experience.SingleContext -> {
                activity.binding.bottomNavigation.visibility = View.GONE
                toggleWebViews(TabNavigator2IsShownTabClosure(showIdx))
            }
        }
    }

    private fun initOverflow() {
        // Does nothing if no support action bar is set; onStart sets one from the toolbar.
        activity.supportActionBar?.also {
            it.title = ""
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    /**
     * Every tab's web view is either shown or hidden, so after this call exactly the tabs that
     * match the predicate are visible.
     */
    private fun toggleWebViews(isVisible: (idx: Int) -> Boolean) {
        navContextManager.forEachIndexed { idx, navContext ->
            when {
                isVisible(idx) -> navContext.webView.show()
                else -> navContext.webView.hide()
            }
        }
    }

    // back-nav
    private fun setBackMode(intent: Intent?) {
        // A null intent or ACTION_MAIN keeps back inside the app; any other action, for example a
        // link that opens the activity, makes back leave the activity.
        backMode = if (intent != null && intent.action != Intent.ACTION_MAIN) {
            BackMode.BackExits
        } else {
            BackMode.BackShowsNavigation
        }
    }

    internal suspend fun onBack() = when (backMode) {
        BackMode.BackShowsNavigation -> {
            // With no earlier tab change previousIdx is null and back does nothing. Because the
            // currentIdx setter swaps the values, going from 0 to 3 and then pressing back twice
            // shows 0 and then 3 again. This path does not update the bottom bar selection.
            val previousIdx = previousIdx
            if (previousIdx != null) {
                mark(GlobalMarker.NativeNavigationOverflowWentBack)
                currentIdx = previousIdx
                toggleUi(currentIdx)
            } else Unit
        }
        BackMode.BackExits -> {
            mark(GlobalMarker.NativeNavigationOverflowExitedApp)
            activity.onBackPressed()
        }
    }
}
