package com.obnerex.community.navigation

import com.obnerex.community.activity.SPLASH_TIMING
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.setLoadRequest
import com.obnerex.community.marker.start
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent.ErrorType
import java.net.URI
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * The [CommunityUrlLoader] loads URLs through its [requestHandler], notifying the given [callback].
 *
 * Every URL is passed through [frontDoorManager] before it is loaded.
 *
 * When [loadUrl] is called without a URL, the [location] will be loaded if it is not null
 * and nothing has been loaded successfully yet.
 * @property location the URL to load when [loadUrl] is called without a URL.
 * If [loadUrl] is called with its own URL, that URL will be loaded instead.
 * @property awaitLoadedTimeoutMs maximum time to wait to load, after which it will be declared as a loading failure.
 */
class CommunityUrlLoader(
    val location: URI?,
    private val frontDoorManager: FrontDoorManager,
    private val markerScope: MarkerScope<GlobalMarker>,
    private val webViewUrlLoader: WebViewUrlLoader,
    private val callback: UrlLoaderCallback,
    private val awaitLoadedTimeoutMs: Long = SPLASH_TIMING.cumulativeTimeoutMs,
    // by default load using a CommunityLoadRequestHandler
    internal val requestHandler: LoadRequestHandler = CommunityLoadRequestHandler(
        webViewUrlLoader,
        callback
    ),
) : UrlLoader, MarkerScope<GlobalMarker> by markerScope {

    private var state: UrlLoaderState = UrlLoaderState.NeverLoaded

    override suspend fun loadUrl(url: URI?): UrlLoaderState {
        val request = when (url) {
            null -> when {
                // Without a location there is nothing to fall back to, so the state becomes
                // NotLoaded and nothing loads.
                location == null -> { // there is no established location
                    state = UrlLoaderState.NotLoaded
                    null
                }

                ((state == UrlLoaderState.NeverLoaded) or (state == UrlLoaderState.NotLoaded)) -> { // we can do a full community load
                    LoadRequest.PageUrl(frontDoorManager.frontDoorIfNeeded(location))
                }

                else -> null
            }

            else -> {
                LoadRequest.PageUrl(frontDoorManager.frontDoorIfNeeded(url))
            }
        }

        request?.also {
            load(request)
        }

        return state
    }

    override suspend fun openRecord(pageRef: String, startPage: URI): UrlLoaderState {
        return load(
            LoadRequest.PageRef(pageRef, frontDoorManager.frontDoorIfNeeded(startPage))
        )
    }

    private suspend fun load(request: LoadRequest): UrlLoaderState {
        // A second load while one is in flight is not started; the caller gets Loading back and a
        // warning is marked.
        if (state == UrlLoaderState.Loading) {
            markWarn(GlobalMarker.UrlLoaderAlreadyLoading)
            return state
        }
        state = UrlLoaderState.Loading

        try {
            mark(GlobalMarker.UrlLoaderLoading) {
                setLoadRequest(request)
            }

            start(GlobalMarker.WebAppLoaded)
            start(GlobalMarker.CommunityLoad)

            // The callback is reset before each load.
            callback.reset()
            // On expiry withTimeout throws TimeoutCancellationException; it is caught below so a
            // slow load ends as NotLoaded instead of propagating.
            val result = withTimeout(awaitLoadedTimeoutMs) {
                requestHandler.load(request)
            }

            state = result
            mark(GlobalMarker.UrlLoaderComplete)

        } catch (e: TimeoutException) {
            markError(GlobalMarker.UrlLoaderLoading)
            state = UrlLoaderState.NotLoaded
        } catch (e: TimeoutCancellationException) {
            markError(GlobalMarker.UrlLoaderLoading)
            state = UrlLoaderState.NotLoaded
        } finally {
            // a load that failed or was cancelled leaves nothing loading, and ends its markers as errors
            if (state == UrlLoaderState.Loading) state = UrlLoaderState.NotLoaded
            // This is read after the Loading fallback above, so any outcome other than Loaded ends
            // both markers with an error type.
            val loaded = state is UrlLoaderState.Loaded
            end(GlobalMarker.WebAppLoaded) { if (!loaded) errorType(ErrorType.error) }
            end(GlobalMarker.CommunityLoad) { if (!loaded) errorType(ErrorType.error) }
        }
        return state
    }

    override suspend fun reset() {
        mark(GlobalMarker.UrlLoaderReset)
        // Going back to NeverLoaded lets the next loadUrl(null) load location again.
        state = UrlLoaderState.NeverLoaded
        callback.reset()
    }
}
