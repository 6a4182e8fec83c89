package com.obnerex.community.navigation

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.core.view.children
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.webview.CommunityWebView
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The community's web app as Robolectric's web view plays it: each page bootstraps with [navigationJson]
 * through the `_NativeInternalBridge` the app added, and scripts are answered by [answer].
 */
@Implements(WebView::class)
class CommunityPage : ShadowWebView() {

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // Only http(s) loads get the bootstrap, so blank or data pages never report navigation.
        if (url.startsWith("http")) {
            (getJavascriptInterface("_NativeInternalBridge") as? InternalBridgeJsInterface)?.run {
                webAppBootstrapDone(navigationJson)
                webAppReadyToReceiveAILTN()
            }
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts += script
        // The answer is posted to the main looper, so callbacks run only when a test idles it, as
        // with a real web view.
        Handler(Looper.getMainLooper()).post { callback?.onReceiveValue(answer(script)) }
    }

    companion object {
        /**
         * Shared by every test in the process; null means the page sends no navigation, and each
         * test sets it before building a screen.
         */
        var navigationJson: String? = null
        var answer: (String) -> String = { "null" }
        val scripts = mutableListOf<String>()
    }
}

/** The main screen of a guest of the community served by [server], started with [intent], once its UI is built. */
class MainScreen(val server: MockWebServer, intent: Intent = Intent(Intent.ACTION_MAIN)) {
    val controller: ActivityController<CommunitiesWebviewActivity>
    val activity: CommunitiesWebviewActivity get() = controller.get()
    val community = server.url("/s/").toString()

    init {
        assumeObjectBoxLoads()
        // The fresh install's own logout (of nobody), once a process, has ended before the screen is made
        if (!freshInstallLoggedOut) {
            idleUntil { shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }
            freshInstallLoggedOut = true
        }
        CommunityPage.scripts.clear()
        CommunityPage.answer = { "null" }
        // The login server's auth configuration is answered once the screen has started, as its broadcast is heard from then on
        val started = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/.well-known/auth-configuration" -> {
                    // The response is held for up to 10 seconds until the screen has started, as
                    // its broadcast is only heard from then on.
                    started.await(10, TimeUnit.SECONDS)
                    MockResponse().setBody("{}")
                }
                else -> MockResponse().setBody("<html></html>")
            }
        }
        // No browser that serves custom tabs is installed
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // Points the login server at the mock server.
        GlobalServices.loginServerManager.addCustomLoginServer("Custom", server.url("/").toString())
        controller = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java, intent).setup()
        // Releases the held auth-configuration response now that setup has finished.
        started.countDown()
        // Waits until the view model has chosen between native navigation and a single web view.
        idleUntil { activity.viewModel.contentExperience.value != null }
        settle()
    }

    /** The web views of the nav contexts, in the order they were added (tabs, then the overflow). */
    val webViews: List<CommunityWebView>
        get() = activity.binding.webViewCollection.children
            .map { (it as ViewGroup).children.filterIsInstance<CommunityWebView>().single() }
            .toList().reversed()

    /**
     * single throws unless exactly one web view is visible.
     */
    val visibleWebView: CommunityWebView get() = webViews.single { it.visibility == android.view.View.VISIBLE }
}

private var freshInstallLoggedOut = false

fun idleUntil(condition: () -> Boolean) {
    // Waits up to 20 seconds of wall time; check throws IllegalStateException once that passes.
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "The condition was not met in time" }
        idleAMoment()
    }
}

/** Runs the main looper with its clock a millisecond on, as delays of a millisecond are used to poll. */
private fun idleAMoment() {
    // The sleep gives other threads time to post work before the next round.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
    Thread.sleep(10)
}

/** Runs the main looper for a while, for work that hops between threads. */
fun settle() {
    // About 300 ms of wall time, each round advancing the main clock 1 ms and sleeping 10 ms.
    val until = System.currentTimeMillis() + 300
    while (System.currentTimeMillis() < until) {
        idleAMoment()
    }
}
