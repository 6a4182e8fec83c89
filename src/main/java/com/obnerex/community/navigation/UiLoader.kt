/*
 * Builds the activity's navigation UI from the first URL, picking either one web view or native
 * tabs based on what loading that URL returns. buildUi creates the first NavContext, loads it
 * under the splash timeout and parses the returned navigation JSON. An unparsable payload, a
 * missing payload, a timeout or any other failed load falls back to a single web view. A parsed
 * payload turns menu items into freeze candidates plus an overflow context. The chosen contexts
 * are frozen in NavContextManager before the presenter is called, and markers record which
 * experience was built.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.SPLASH_TIMING
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.End
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.duration
import com.obnerex.community.marker.end
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.navigation.urlloader.LoadUrlMode
import com.obnerex.community.navigation.urlloader.LoadUrlResult
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.stash.NullableStash
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.net.URI

class UiLoader(
    private val activity: CommunitiesWebviewActivity,
    private val userManager: UserManager,
    private val navContextCreator: NavContextCreator,
    private val markerScope: MarkerScope<GlobalMarker>,
    private val navContextManager: NavContextManager,
    private val tabNavigator2: TabNavigator2,
    private val urlMatcher: UrlMatcher,
    private val presenter: UiLoaderPresenter = NavUiLoaderPresenter(activity, tabNavigator2, markerScope)
) : MarkerScope<GlobalMarker> by markerScope {

    /**
     * Built lazily, so the object store is touched only when a native navigation experience is
     * logged.
     */
    private val menuItemStash: NullableStash<MenuItemsList> by lazy {
        NullableStash(GlobalServices.boxStore, GlobalServices.boxStore.boxFor(MenuItemsList::class.java))
    }

    // Tabs are only preloaded once a user is logged in
    private val shouldPreload: Boolean
        get() = userManager.user is User.LoggedIn

    @Suppress("LocalVariableName")
    suspend fun buildUi(
        firstUrl: URI,
        loadBlock: (suspend (NavContext) -> LoadUrlResult)? = null
    ) {
        // The native load time is written into the first context's bridge before its URL is
        // loaded.
        mark(GlobalMarker.NativeNavigationLoading)

        val firstNavContext = navContextCreator.create(firstUrl)
        firstNavContext.endNativeLoadTimeMarker()

        // A timeout yields null, which falls to the else branch and so to the single web view; a
        // caller-supplied loadBlock replaces the default forced load.
        withTimeoutOrNull(SPLASH_TIMING.cumulativeTimeoutMs) {
            loadBlock?.invoke(firstNavContext) ?: firstNavContext.loadUrl(LoadUrlMode.Force(firstUrl))
        }.also { loadResult ->
            @Suppress("RemoveRedundantQualifierName")
            when (loadResult) {
                is LoadUrlResult.LoadedUrl -> parsePayload(loadResult.nativeNavigationJson).also { parseResult ->
                    @Suppress("RemoveRedundantQualifierName")
                    when (parseResult) {
                        is ParsePayloadResult.NotParsable, is ParsePayloadResult.NoJson ->
                            buildSingleWebViewExperience(firstNavContext)
                        is ParsePayloadResult.Parsed ->
                            buildNativeNavigationExperience(firstNavContext, firstUrl, parseResult)
                    }
                }
                is LoadUrlResult.AuthRequired -> activity.finishAfterTransition()
                else -> buildSingleWebViewExperience(firstNavContext)
            }
        }
    }

    private suspend fun buildSingleWebViewExperience(firstNavContext: NavContext) {
        // The single context is frozen before the presenter shows it.
        navContextManager.freeze(firstNavContext)

        presenter.onBuildSingleWebViewExperience(first = firstNavContext)

        mark(GlobalMarker.NativeNavigationExperience) {
            attributes(JSONObject().put("experience", "singleWebView"))
        }
    }

    private suspend fun buildNativeNavigationExperience(
        firstNavContext: NavContext,
        firstUrl: URI,
        parseResult: ParsePayloadResult.Parsed
    ) {
        // Candidates and the overflow context are frozen together before the presenter builds tabs
        // from them.
        val freezeCandidates = findCandidates(
            first = firstNavContext,
            firstUrl = firstUrl,
            menuItems = parseResult.payload.menuItems
        )

        navContextManager.freeze(
            contexts = freezeCandidates.map { it.navContext },
            overflow = freezeCandidates.overflow
        )

        presenter.onBuildNativeNavigationExperience(
            candidates = freezeCandidates,
            firstUrl = firstUrl,
            branding = parseResult.payload.branding
        )

        mark(GlobalMarker.NativeNavigationExperience) {
            attributes(JSONObject().put("experience", "nativeNavigation"))
        }

        logNativeNavigationUsage(parseResult)
    }

    private suspend fun findCandidates(
        first: NavContext,
        firstUrl: URI,
        menuItems: List<MenuItem>
    ): FreezeCandidates {

        // At most 9 menu items become native tabs
        if (menuItems.size > MAX_NAV_ITEM_COUNT) {
            // Exceeding the limit is only recorded as a warning with the real count; the extra
            // items are dropped by take below.
            markWarn(
                marker = GlobalMarker.NativeNavigationCreatedTab,
                block = { attributes(JSONObject().put("menuItemCount", menuItems.size)) }
            )
        }

        // Ensures only the first matching menu item reuses the already loaded context; later
        // matches get new contexts.
        var firstMatched = false

        val freezeCandidates = menuItems.take(MAX_NAV_ITEM_COUNT).map { menuItem ->
            if (urlMatcher.isMatch(menuItem.targetUrl, firstUrl) && !firstMatched) {
                firstMatched = true
                // The reused context takes the menu item's URL, and it skips preloading because
                // its page is already loaded.
                first.location = menuItem.targetUrl
                FreezeCandidate(
                    navContext = first,
                    menuItem = menuItem,
                    shouldPreload = false
                )
            } else {
                // Each other item gets a fresh context, preloaded only when a user is logged in.
                FreezeCandidate(
                    navContext = navContextCreator.create(menuItem.targetUrl),
                    menuItem = menuItem,
                    shouldPreload = shouldPreload
                )
            }
        }

        // With items A, B and C where B matches firstUrl, B reuses first and the overflow is a new
        // context; if no item matches, first itself becomes the overflow.
        val overflow = when (firstMatched) {
            true -> navContextCreator.create()
            false -> first
        }

        // the overflow NavContext starts without a location
        overflow.location = null
        return FreezeCandidates(
            candidates = freezeCandidates,
            overflow = overflow
        )
    }

    private suspend fun NavContext.endNativeLoadTimeMarker() {
        // Gets -1 when the NativeLoad marker was never started, otherwise that marker's duration.
        internalBridgeJsInterface.value.nativeLoadTime = when (val nativeLoadMarker = end(GlobalMarker.NativeLoad)) {
            is End.Marker -> nativeLoadMarker.event.duration
            End.NotStarted -> -1L
        }
    }

    private suspend fun logNativeNavigationUsage(parsePayloadResult: ParsePayloadResult.Parsed) {
        val stashedList = menuItemStash.get()
        // Menus are compared by their string form; when nothing is stashed yet, the comparison is
        // false, so the menu counts as changed.
        val hasMenuChanged = !stashedList?.menuItems.equals(parsePayloadResult.payload.menuItems.toString())

        mark(
            marker = GlobalMarker.NativeTabNavigation,
            block = {
                attributes(
                    JSONObject()
                        .put("menuItemCount", parsePayloadResult.payload.menuItems.size)
                        .put("menuChanged", hasMenuChanged)
                )
            }
        )

        // The current menu is stored after the comparison, so the next build compares against this
        // one.
        menuItemStash.set {
            MenuItemsList(menuItems = parsePayloadResult.payload.menuItems.toString())
        }
    }
}
