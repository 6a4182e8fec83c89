/*
 * Loads pages into a web view and opens records in them, keeping the latest outcome of each in
 * state flows. The public loadUrl picks a target URL by mode and can return early based on the
 * stored result. Both loads go through loadUnlessAuthRequired, which resets the callbacks, loads
 * the URL after frontDoorIfNeeded, and races page readiness against a login-required signal. Each
 * load runs under withMarkers and a timeout. A timeout becomes a not-loaded or not-opened result,
 * while a caller's cancellation is rethrown.
 */
package com.obnerex.community.navigation.urlloader

import com.obnerex.community.activity.SPLASH_TIMING
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.start
import com.obnerex.community.navigation.FrontDoorManager
import com.obnerex.community.navigation.UrlLoaderCallback
import com.obnerex.community.navigation.WebViewUrlLoader
import com.obnerex.community.uri.withoutQueryParams
import java.net.URI
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout

/**
 * Delegating MarkerScope to markerScope lets the mark, start and end calls here go through it;
 * awaitLoadedTimeoutMs bounds each single load or record open.
 */
internal class UrlLoader2Impl(
    private val getCurrentUrl: () -> URI?,
    private val getLocation: () -> URI?,
    val frontDoorManager: FrontDoorManager,
    private val markerScope: MarkerScope<GlobalMarker>,
    val webViewUrlLoader: WebViewUrlLoader,
    val authRequiredCallback: AuthRequiredCallback,
    val urlLoaderCallback: UrlLoaderCallback,
    private val awaitLoadedTimeoutMs: Long = SPLASH_TIMING.cumulativeTimeoutMs,
) : UrlLoader2, MarkerScope<GlobalMarker> by markerScope {
    /**
     * The public loadUrl reads this to return early; it is Loading while a load runs and is
     * cleared only by reset or a cancelled load.
     */
    private val loadUrlResult = MutableStateFlow<LoadUrlResult>(LoadUrlResult.UrlNotLoaded.NotLoaded)
    /**
     * Latest openRecord outcome, set to Opening while an open is in progress.
     */
    private val openRecordResult = MutableStateFlow<OpenRecordResult>(OpenRecordResult.RecordNotOpened.NotOpened)

    override suspend fun loadUrl(mode: LoadUrlMode): LoadUrlResult {
        val location = getLocation()
        val currentResult = loadUrlResult.value
        // While a load runs or login was required, every mode returns that state without loading;
        // only reset clears AuthRequired.
        if (currentResult is LoadUrlResult.UrlNotLoaded.Loading) return LoadUrlResult.UrlNotLoaded.Loading
        if (currentResult is LoadUrlResult.AuthRequired) return LoadUrlResult.AuthRequired
        val result = when (mode) {
            is LoadUrlMode.Force -> {
                loadUrl(mode.url)
            }
            LoadUrlMode.Location -> {
                if (location == null) return LoadUrlResult.UrlNotLoaded.NotLoaded
                // Location loads only once: after any earlier result such as LoadedUrl, it returns
                // NotLoaded without loading.
                if (currentResult !is LoadUrlResult.UrlNotLoaded.NotLoaded) return LoadUrlResult.UrlNotLoaded.NotLoaded
                loadUrl(location)
            }
            LoadUrlMode.ForceLocation -> {
                if (location == null) return LoadUrlResult.UrlNotLoaded.NotLoaded
                loadUrl(location)
            }
            LoadUrlMode.Home -> {
                if (currentResult == LoadUrlResult.AuthRequired) return LoadUrlResult.AuthRequired
                // Skip reloading when a page is already loaded and it is the home page
                if (currentResult !is LoadUrlResult.UrlNotLoaded.NotLoaded && isCurrentUrlHome()) return LoadUrlResult.UrlNotLoaded.NotLoaded
                if (location == null) return LoadUrlResult.UrlNotLoaded.NotLoaded
                loadUrl(location)
            }
        }
        // Stored so the next call's early checks see this outcome.
        loadUrlResult.value = result
        return result
    }

    /**
     * Setting Loading first makes concurrent public calls return at the Loading check; the state
     * stays Loading until the caller stores the result.
     */
    private suspend fun loadUrl(url: URI): LoadUrlResult = withMarkers {
        loadUrlResult.value = LoadUrlResult.UrlNotLoaded.Loading
        var result: LoadUrlResult? = null
        try {
            withTimeout(awaitLoadedTimeoutMs) {
                result = awaitUrlLoaded(url)
            }
        } catch (t: Throwable) {
            // With a 5000 ms timeout and no bootstrap within 5 s, withTimeout throws
            // TimeoutCancellationException and the result is NotLoaded; any other failure also
            // gives NotLoaded.
            result = LoadUrlResult.UrlNotLoaded.NotLoaded
            // a cancelled caller stops here, leaving no load in progress
            if (t is CancellationException && t !is TimeoutCancellationException) {
                // The public loadUrl never reaches its store when this throws, so without this
                // reset Loading would stick and block every later load.
                loadUrlResult.value = LoadUrlResult.UrlNotLoaded.NotLoaded
                throw t
            }
        }
        result!!
    }

    override suspend fun openRecord(pageRef: String, startPage: URI): OpenRecordResult = withMarkers {
        openRecordResult.value = OpenRecordResult.RecordNotOpened.Opening
        var result: OpenRecordResult? = null
        try {
            withTimeout(awaitLoadedTimeoutMs) {
                result = awaitRecordOpened(startPage, pageRef)
            }
        } catch (t: Throwable) {
            // The caller's cancellation propagates; a timeout or any other failure becomes
            // NotOpened.
            if (t is CancellationException && t !is TimeoutCancellationException) throw t
            result = OpenRecordResult.RecordNotOpened.NotOpened
        }
        openRecordResult.value = result!!
        result!!
    }

    override suspend fun reset() {
        mark(GlobalMarker.UrlLoaderReset)
        loadUrlResult.value = LoadUrlResult.UrlNotLoaded.NotLoaded
        openRecordResult.value = OpenRecordResult.RecordNotOpened.NotOpened
        urlLoaderCallback.reset()
    }

    // Wraps the block in the web app and community load timing markers
    private suspend fun <R> withMarkers(block: suspend () -> R): R {
        // The finally block ends both markers even on timeout, failure or cancellation.
        try {
            start(GlobalMarker.WebAppLoaded)
            start(GlobalMarker.CommunityLoad)
            return block()
        } finally {
            end(GlobalMarker.WebAppLoaded)
            end(GlobalMarker.CommunityLoad)
        }
    }

    // Loads the URL, front-doored if needed, until its web app has bootstrapped or login is required
    private suspend fun awaitUrlLoaded(url: URI): LoadUrlResult =
        loadUnlessAuthRequired(url, LoadUrlResult.AuthRequired) { LoadUrlResult.LoadedUrl(url, urlLoaderCallback.awaitBootstrapped()) }

    // Loads the start page, then has its web app navigate to the record, unless login is required
    private suspend fun awaitRecordOpened(startPage: URI, pageRef: String): OpenRecordResult =
        loadUnlessAuthRequired(startPage, OpenRecordResult.AuthRequired) {
            // Waits for JS readiness before asking the web view to open the record, then again so
            // the result is returned only after readiness is reported once more.
            urlLoaderCallback.awaitJSReady()
            webViewUrlLoader.openRecord(pageRef)
            urlLoaderCallback.awaitJSReady()
            OpenRecordResult.OpenedRecord(pageRef, startPage)
        }

    // Loads the URL, front-doored if needed, and waits for [loaded], or gives [authRequired] once login is required
    private suspend fun <R> loadUnlessAuthRequired(url: URI, authRequired: R, loaded: suspend () -> R): R = coroutineScope {
        // Clearing both callbacks before loading keeps signals from an earlier page from
        // satisfying these waits.
        urlLoaderCallback.reset()
        authRequiredCallback.resetAuthRequired()
        webViewUrlLoader.loadUrl(frontDoorManager.frontDoorIfNeeded(url))
        val done = async { loaded() }
        val loginRequired = async {
            // If the check returns false, this child suspends forever, so select can only finish
            // through done.
            if (authRequiredCallback.awaitIsAuthRequired()) authRequired else awaitCancellation()
        }
        select<R> {
            done.onAwait { it }
            loginRequired.onAwait { it }
        }.also { coroutineContext.cancelChildren() }
    }

    private fun isCurrentUrlHome(): Boolean {
        // Compares URLs with query parameters removed; it is also true when both are null.
        return getCurrentUrl()?.withoutQueryParams == getLocation()?.withoutQueryParams
    }
}
