/*
 * Checks that markNotificationAsRead sends a PATCH marking the notification read on the org only
 * for an intent whose deep-link source is Notification. An intent for the same record from another
 * source sends nothing. The server holds a single 204 response, and the request count proves that
 * exactly one request went out.
 */
package com.obnerex.community.push

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.Source
import com.obnerex.community.deeplink.pendingIntent
import com.obnerex.community.logIn
import com.obnerex.community.onMain
import com.obnerex.community.sfdcid.SfdcId
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationStatusUpdaterTest {

    @Test
    fun theNotificationThatOpenedTheAppIsMarkedReadOnTheOrg() {
        val server = MockWebServer()
        // One 204 is queued, enough for the single PATCH the test expects.
        server.enqueue(MockResponse().setResponseCode(204))
        logIn(server)
        val app = GlobalServices.application
        val record = SfdcId.from("0D5000000000001")
        // Both intents open the same record and differ only in source and in the notification id
        // given to pendingIntent. savedIntent is the intent each one wraps.
        val fromPush = shadowOf(GlobalServices.deepLinkManager.create(record, Source.Notification).pendingIntent(app, "0ML000000000001")).savedIntent
        val fromElsewhere = shadowOf(GlobalServices.deepLinkManager.create(record, Source.Unknown).pendingIntent(app, "0ML000000000002")).savedIntent

        // The non-notification intent goes first. If it sent a request, the request count below
        // would be 2.
        onMain { fromElsewhere.markNotificationAsRead(app) }
        onMain { fromPush.markNotificationAsRead(app) }

        val patch = server.takeRequest()
        // Dropping the text after the last space removes the HTTP version and leaves the method
        // and path. The id in the path is the one passed with the push intent.
        assertEquals("PATCH /services/data/v55.0/connect/notifications/0ML000000000001", patch.requestLine.substringBeforeLast(" "))
        assertEquals("""{"read":true}""", patch.body.readUtf8())
        // The bearer token is the one that logIn set up for this server.
        assertEquals("Bearer token", patch.getHeader("Authorization"))
        // Only the push intent's call reached the server.
        assertEquals(1, server.requestCount)
    }
}
