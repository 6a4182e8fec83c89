/*
 * Checks that deleting events by transaction id removes exactly the events that went into that
 * transaction's payload. A marker stores an event, and the payload built for txn-1 is read back
 * into the event ids it carries. A second marker then stores an event after the payload was built.
 * Deleting an unknown transaction removes nothing; deleting txn-1 removes the sent events and
 * keeps the later one.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.awaitOnIo
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityEventStoreManagerTest {

    @Test
    fun aConfirmedTransactionDeletesTheEventsItSentAndNoOthers() {
        val manager = GlobalServices.communityEventStoreManager
        val eventStore = GlobalServices.userManager.analyticsManager.value!!.eventStoreManager
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }
        val stored = eventStore.fetchAllEvents().map { it.eventId }

        val lines = manager.buildAllEventsPayload("txn-1")!!.getJSONArray("logLines")
        // Each log line carries its event as a JSON string under data.payload, and the id inside
        // that string is the event id.
        val sent = List(lines.length()) { JSONObject(lines.getJSONObject(it).getJSONObject("data").getString("payload")).getString("id") }
        assertTrue(sent.containsAll(stored))

        // Stored after the events were sent: not part of the transaction.
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }
        manager.deleteEvents("unknown")
        assertTrue(eventStore.fetchAllEvents().map { it.eventId }.containsAll(sent))

        manager.deleteEvents("txn-1")
        val left = eventStore.fetchAllEvents()
        assertTrue(left.none { it.eventId in sent })
        // The ProcessCreated event left is the one stored after the payload was built.
        assertTrue(left.any { it.name == "ProcessCreated" })
    }
}
