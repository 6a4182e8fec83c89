/*
 * Loads a community URL in an off-screen WebView to see whether it stays on the same authority or
 * ends on another, and keeps the outcome in domainType. testDomainIfNeeded loads only while the
 * state is Untested; testDomain moves it through Testing to a result, and reset allows a new test.
 */
package com.obnerex.community.enhanceddomain

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.obnerex.community.app.BackgroundScope
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class EnhancedDomainManager {

  var domainType: DomainState = DomainState.Untested
    private set

  val shouldTestForEnhancedDomain: Boolean
    get() = domainType == DomainState.Untested

  fun reset() {
    domainType = DomainState.Untested
  }

  /**
   * Once a test has started or finished, even while still Testing, this returns the stored state
   * without loading.
   */
  suspend fun testDomainIfNeeded(context: Context, url: URI?): DomainState {
    if (!shouldTestForEnhancedDomain) {
      return domainType
    }

    val actualCommunityUrl = url ?: withContext(BackgroundScope.coroutineContext) {
      GlobalServices.playgroundManager.getUnauthenticatedStartUrl()
    }

    testDomain(context, actualCommunityUrl)

    return domainType
  }

  suspend fun testDomain(context: Context, url: URI, testingClient: DomainTesterClient = DomainTestingWebViewClient()) {
    domainType = DomainState.Testing

    // The WebView is built on the main thread; it is invisible and 200 by 200 so it never shows.
    val webView = withContext(Dispatchers.Main) {
      WebView(context).apply {
        visibility = View.INVISIBLE
        layoutParams = ViewGroup.LayoutParams(200, 200)
        webViewClient = testingClient
      }
    }
    try {
      // Loading and waiting together get 15000 ms; past that a TimeoutCancellationException resets
      // the state below.
      withTimeout(TimeUnit.SECONDS.toMillis(15)) {
        webView.loadUrl(url.toString())
        withContext(Dispatchers.IO) {
          testingClient.awaitWebViewLoaded()
        }

        // The page the WebView finally shows is compared with the requested URL.
        domainType = determineDomainType(URI(webView.url), url)
      }
    } catch (e: Throwable) {
      // A failed or timed-out load leaves the domain untested so it can be tried again; a cancellation goes on
      domainType = DomainState.Untested
      if (e is CancellationException && e !is TimeoutCancellationException) throw e
    } finally {
      // NonCancellable lets the WebView be destroyed even after the coroutine was cancelled.
      withContext(NonCancellable + Dispatchers.Main) { webView.destroy() }
    }

    // Only a redirect is marked, with the final URL as the attribute.
    domainType.let {
      if (it is DomainState.RedirectedDomain) {
        GlobalServices.markerScope.mark(GlobalMarker.EnhancedDomainUrlRedirect) {
          setAttributes("url" to it.domainUrl.toString())
        }
      }
    }
  }

  fun determineDomainType(loadedCommunityUrl: URI, communityUrl: URI): DomainState =
    if (loadedCommunityUrl.authority == communityUrl.authority) {
      DomainState.OriginalDomain
    } else {
      DomainState.RedirectedDomain(loadedCommunityUrl)
    }

}
