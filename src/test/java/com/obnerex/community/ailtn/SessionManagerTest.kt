/*
 * Tests sessions and markers. After the app has been paused longer than the background time,
 * update starts a new session, and each event a marker stores carries the session that was current
 * at the time. The session manager reads the wall clock, so the test really sleeps 15 s. A second
 * test checks that tryEnd leaves a marker no longer started.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.awaitOnIo
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.isStarted
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.start
import com.obnerex.community.marker.tryEnd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    private val sessionManager = GlobalServices.sessionManager

    private fun storedEvents() = GlobalServices.userManager.analyticsManager.value!!.eventStoreManager.fetchAllEvents()

    @Test
    fun aNewSessionStartsAfterTheBackgroundTimeAndMarkersAreStoredUnderTheirSession() {
        val first = awaitOnIo { sessionManager.getCurrentSessionId() }
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }

        // The app's own clock is the wall clock: 15 s in the background, then back.
        sessionManager.pause()
        Thread.sleep(15_000)
        sessionManager.update()
        // The new id may not be set straight away, so it is polled up to 100 times, 10 ms apart.
        val second = generateSequence { awaitOnIo { sessionManager.getCurrentSessionId() }.also { Thread.sleep(10) } }
            .take(100).first { it != first }
        awaitOnIo { GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated) }

        val events = storedEvents()
        // The last two ProcessCreated events belong to the first session and the second, in that
        // order.
        assertEquals(listOf(first, second), events.filter { it.name == "ProcessCreated" }.map { it.sessionId }.takeLast(2))
        // The ended session is reported once, with the time it was in the foreground.
        val ended = events.filter { it.name == "(Legacy) AppSession" }.map { it.attributes!! }.single()
        assertEquals(first, ended.getString("sessionId"))
        // The duration counts only the time before pause, so it stays under the 15 s spent in the
        // background.
        assertTrue(ended.getLong("durationInMs") in 0 until 15_000)
    }

    @Test
    fun aMarkerEndedWithTryEndIsNoLongerStarted() {
        val markers = GlobalServices.markerScope
        // Start and tryEnd run in one awaitOnIo call, with an empty block passed to tryEnd.
        awaitOnIo { markers.start(GlobalMarker.PushPayloadParsed); markers.tryEnd(GlobalMarker.PushPayloadParsed) {} }
        assertFalse(markers.isStarted(GlobalMarker.PushPayloadParsed))
    }
}
