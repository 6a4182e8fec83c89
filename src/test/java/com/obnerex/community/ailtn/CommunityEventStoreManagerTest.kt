package com.obnerex.community.ailtn

import android.os.Looper
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityEventStoreManagerTest {

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> awaitOnIo(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.isCompleted) return result.getCompleted()
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    @Test
    fun aConfirmedTransactionDeletesTheEventsItSentAndNoOthers() {
        val manager = GlobalServices.communityEventStoreManager
        val eventStore = GlobalServices.userManager.analyticsManager.value!!.eventStoreManager
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }
        val stored = eventStore.fetchAllEvents().map { it.eventId }

        val lines = manager.buildAllEventsPayload("txn-1")!!.getJSONArray("logLines")
        val sent = List(lines.length()) { JSONObject(lines.getJSONObject(it).getJSONObject("data").getString("payload")).getString("id") }
        assertTrue(sent.containsAll(stored))

        // Stored after the events were sent: not part of the transaction.
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }
        manager.deleteEvents("unknown")
        assertTrue(eventStore.fetchAllEvents().map { it.eventId }.containsAll(sent))

        manager.deleteEvents("txn-1")
        val left = eventStore.fetchAllEvents()
        assertTrue(left.none { it.eventId in sent })
        assertTrue(left.any { it.name == "ProcessCreated" })
    }
}
