package com.obnerex.community.enhanceddomain

import android.os.Looper
import android.webkit.WebView
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EnhancedDomainManagerTest.LoadingWebView::class])
class EnhancedDomainManagerTest {

    /**
     * A single server serves the whole test, and its port goes into both the original and the
     * redirecting URLs.
     */
    private val server = MockWebServer()

    @Test
    fun theDomainTestTellsARedirectFromTheOriginalDomain() {
        // The community at localhost answers itself; at 127.0.0.1 it redirects to its enhanced domain, localhost
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                if (request.getHeader("Host")!!.startsWith("127.0.0.1")) {
                    // The redirect points at the localhost address, which is the same URL as
                    // original, so the later assertion can compare the two directly.
                    MockResponse().setResponseCode(302).setHeader("Location", "http://localhost:${server.port}/s/")
                } else {
                    MockResponse().setBody("<html>community</html>")
                }
        }
        val original = URI("http://localhost:${server.port}/s/")
        val manager = EnhancedDomainManager()

        assertTrue(test(manager, original) is DomainState.OriginalDomain)
        assertTrue(test(manager, URI("http://127.0.0.1:${server.port}/s/")) is DomainState.OriginalDomain)

        // reset() clears the stored result, so the next call runs a real test against the
        // redirecting host.
        manager.reset()
        // The redirect is followed to localhost, and the manager reports that final URL as
        // domainUrl.
        val redirected = test(manager, URI("http://127.0.0.1:${server.port}/s/")) as DomainState.RedirectedDomain
        assertEquals(original, redirected.domainUrl)
        server.shutdown()
    }

    /**
     * Asks the manager on Dispatchers.Main, which Robolectric backs with the main looper, so that
     * looper must be driven by hand for the call to finish.
     */
    private fun test(manager: EnhancedDomainManager, url: URI): DomainState {
        val result = CoroutineScope(Dispatchers.Main).async {
            manager.testDomainIfNeeded(RuntimeEnvironment.getApplication(), url)
        }
        // This gives up after 10 seconds of wall time. getCompleted then throws instead of hanging
        // the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            // Idling 100 ms of looper time lets posted and delayed main-thread work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives the OkHttp fetch in the shadow time to progress on other
            // threads.
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    /** A web view that fetches the page as a browser would (following redirects) and finishes loading it. */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        /**
         * Robolectric injects the WebView being shadowed, which onPageFinished needs as its first
         * argument.
         */
        @RealObject
        private lateinit var realWebView: WebView

        @Implementation
        override fun loadUrl(url: String) {
            val finalUrl = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.request.url.toString() }
            super.loadUrl(finalUrl)
            // The page is reported finished at the URL where it ended, which is how the manager's
            // client learns of the redirect.
            webViewClient.onPageFinished(realWebView, finalUrl)
        }
    }
}
