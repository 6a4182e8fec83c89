package com.obnerex.community.ailtn

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The main screen needs the ObjectBox store: skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InternalBridgeJsInterfaceTest.CommunityPage::class])
class InternalBridgeJsInterfaceTest {

    /** The community's web app: it bootstraps through `_NativeInternalBridge` once a page loads. */
    @Implements(WebView::class)
    class CommunityPage : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            if (url.startsWith("http")) {
                (getJavascriptInterface("_NativeInternalBridge") as? InternalBridgeJsInterface)?.webAppBootstrapDone(null)
            }
        }

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            super.evaluateJavascript(script, callback)
            scripts += script
        }

        companion object {
            val scripts = mutableListOf<String>()
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        repeat(2_000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    @Test
    fun ailtnEventsAreSentToThePageAndDeletedOnceItConfirms() = MockWebServer().use { server ->
        assumeObjectBoxLoads()
        // The fresh install's own logout (of nobody) has ended before the screen is made
        idleUntil { shadowOf(GlobalServices.application).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }
        // The login server's auth configuration is answered once the screen listens for it.
        val started = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/.well-known/auth-configuration" -> MockResponse().setBody("{}").also { started.await(10, TimeUnit.SECONDS) }
                else -> MockResponse().setBody("<html></html>")
            }
        }
        // No browser serving custom tabs is installed.
        shadowOf(GlobalServices.application).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        GlobalServices.loginServerManager.addCustomLoginServer("Local", server.url("/").toString())
        val activity = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).setup().get()
        started.countDown()
        idleUntil { activity.currentNavDelegate.isReady() }
        val webView = runBlocking { activity.currentNavDelegate.getWebView() }
        val bridge = shadowOf(webView).getJavascriptInterface("_NativeInternalBridge") as InternalBridgeJsInterface
        val eventStore = GlobalServices.userManager.analyticsManager.value!!.eventStoreManager
        val stored = eventStore.fetchAllEvents().map { it.eventId }
        assertTrue(stored.isNotEmpty())

        /** The page is ready for the events: they are sent to it; returns the ids sent and the transaction. */
        fun send(): Pair<List<String>, String> {
            val before = CommunityPage.scripts.size
            bridge.webAppReadyToReceiveAILTN()
            val call = Regex("""mycommunities\.nativejsapi\.sendAILTNData\((.*), '([^']+)'\)""")
            idleUntil { CommunityPage.scripts.drop(before).any { call.matches(it) } }
            val (payload, txnId) = CommunityPage.scripts.drop(before).firstNotNullOf { call.matchEntire(it) }.destructured
            val lines = JSONObject(payload).getJSONArray("logLines")
            val ids = List(lines.length()) { lines.getJSONObject(it) }.map { line ->
                assertEquals("ailtn", line.getString("code"))
                JSONObject(line.getJSONObject("data").getString("payload")).getString("id")
            }
            return ids to txnId
        }

        // A failed upload keeps the events for the next one.
        assertTrue(send().first.containsAll(stored))
        bridge.ailtnUploadFailed("offline")
        val (sent, txnId) = send()
        assertTrue(sent.containsAll(stored))

        bridge.ailtnUploadComplete(txnId)
        assertTrue(eventStore.fetchAllEvents().none { it.eventId in sent })
    }
}
