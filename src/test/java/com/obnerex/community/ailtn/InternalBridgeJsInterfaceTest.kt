/*
 * Tests the event handshake over the _NativeInternalBridge interface. When the page says it is
 * ready, the stored events are sent to it as a script call with a transaction id. A failed upload
 * leaves them stored to be sent again, and a completed upload deletes them. Each send reads only
 * the scripts that the CommunityPage shadow recorded after that send began.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.idleUntil
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen needs the ObjectBox store: skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class])
class InternalBridgeJsInterfaceTest {

    @Test
    fun ailtnEventsAreSentToThePageAndDeletedOnceItConfirms() = MockWebServer().use { server ->
        CommunityPage.navigationJson = null
        val screen = MainScreen(server)
        // The interface is looked up under the name the screen's web view registered it with.
        val bridge = shadowOf(screen.visibleWebView).getJavascriptInterface("_NativeInternalBridge") as InternalBridgeJsInterface
        val eventStore = GlobalServices.userManager.analyticsManager.value!!.eventStoreManager
        val stored = eventStore.fetchAllEvents().map { it.eventId }
        assertTrue(stored.isNotEmpty())

        /** The page is ready for the events: they are sent to it; returns the ids sent and the transaction. */
        fun send(): Pair<List<String>, String> {
            val before = CommunityPage.scripts.size
            bridge.webAppReadyToReceiveAILTN()
            // Captures the JSON payload and the single-quoted transaction id of the call evaluated
            // in the page.
            val call = Regex("""mycommunities\.nativejsapi\.sendAILTNData\((.*), '([^']+)'\)""")
            idleUntil { CommunityPage.scripts.drop(before).any { call.matches(it) } }
            // The first matching script after the mark is used, so scripts from earlier sends are
            // skipped.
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
        // Nothing is deleted on failure, so the next send carries the same events again.
        bridge.ailtnUploadFailed("offline")
        val (sent, txnId) = send()
        assertTrue(sent.containsAll(stored))

        // Confirming the second transaction's id deletes every event it carried.
        bridge.ailtnUploadComplete(txnId)
        assertTrue(eventStore.fetchAllEvents().none { it.eventId in sent })
    }
}
