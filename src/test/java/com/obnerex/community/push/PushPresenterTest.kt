/*
 * Checks how the SDK's push receiver treats two kinds of push. A Salesforce push is shown as a
 * Push-channel notification whose tap opens StartActivity with a VIEW of the record and deep-link
 * extras. A push marked as Marketing Cloud is shown with its own open URL. The Marketing Cloud
 * facade is active only inside testableFacade.withValue, and the mock server answers the user
 * lookup and returns 404 for everything else.
 */
package com.obnerex.community.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.obnerex.community.ShadowFirebaseInstanceId
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.DEEP_LINK_NOTIFICATION_ID_EXTRA_KEY
import com.obnerex.community.deeplink.DEEP_LINK_SOURCE_EXTRA_KEY
import com.obnerex.community.deeplink.Source
import com.obnerex.community.facadeWithMarketingCloud
import com.obnerex.community.idleUntil
import com.obnerex.community.logIn
import com.obnerex.community.sfdcid.SfdcId
import com.obnerex.community.startgate.StartActivity
import com.salesforce.androidsdk.app.SalesforceSDKManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInstanceId::class])
class PushPresenterTest {

    @Test
    fun aSalesforcePushOpensItsRecordFromANotificationAndAMarketingCloudPushGoesToItsSdk() = runBlocking {
        GlobalServices.testableFacade.withValue(facadeWithMarketingCloud()) {
            val server = MockWebServer()
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = // the user has no contact, the notification no thumbnail
                    if ("/sobjects/user/" in request.path!!) MockResponse().setBody("""{"ContactId":null}""") else MockResponse().setResponseCode(404)
            }
            logIn(server)
            val app = shadowOf(GlobalServices.application)
            val notifications = shadowOf(GlobalServices.application.getSystemService(NotificationManager::class.java))
            // Pushes are fed straight to the receiver that the Salesforce SDK manager holds, as if
            // they had just arrived.
            val receiver = SalesforceSDKManager.getInstance().pushNotificationReceiver

            // The Salesforce payload is JSON under content, with an sfdc object. alertTitle is
            // empty and nid is the notification id that the later extras and request path use.
            receiver.onPushMessageReceived(mapOf("content" to """{"sfdc":{"oid":"00D000000000001","uid":"005000000000001",
                "sid":"0D5000000000001","nid":"0ML000000000001","alertTitle":"","alertBody":"Ann commented on your post.",
                "timestamp":1650000000000,"notifType":"0ML000000000001"}}"""))
            idleUntil { notifications.allNotifications.size == 1 }
            val shown = notifications.allNotifications.single()
            assertEquals("Push", shown.channelId)
            // With an empty alertTitle, the shown title is Community.
            assertEquals("Community", shown.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("Ann commented on your post.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            // Taking exactly requestCount requests drains only what was recorded, so takeRequest
            // never blocks. One of them must have fetched the notification by its nid.
            assertTrue(List(server.requestCount) { server.takeRequest().path }.contains("/services/data/v49.0/connect/notifications/0ML000000000001"))
            val open = shadowOf(shown.contentIntent).savedIntent
            assertEquals(StartActivity::class.java.name, open.component!!.className)
            assertEquals(Intent.ACTION_VIEW, open.action)
            // The intent's data is the login host followed by the record id taken from sid.
            assertEquals("https://localhost:8443/${SfdcId.from("0D5000000000001")}", open.dataString)
            assertEquals(Source.Notification, open.getParcelableExtra<Source>(DEEP_LINK_SOURCE_EXTRA_KEY))
            // The notification id extra is the nid, which marking the notification read later
            // relies on.
            assertEquals("0ML000000000001", open.getStringExtra(DEEP_LINK_NOTIFICATION_ID_EXTRA_KEY))

            // The _sid value SFMC marks this push as Marketing Cloud's. The _od URL becomes the
            // notification's open target.
            receiver.onPushMessageReceived(mapOf("_sid" to "SFMC", "_m" to "m1", "alert" to "Spring sale", "_od" to "https://localhost:8443/s/sale"))
            idleUntil { notifications.allNotifications.size == 2 }
            // The marketing notification is found by its text, since the Salesforce one is still
            // shown.
            val marketing = notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Spring sale" }
            assertEquals("https://localhost:8443/s/sale", shadowOf(marketing.contentIntent).savedIntent.dataString)
            // By the end there are two bell-refresh broadcasts, one count for the two pushes
            // received.
            assertEquals(2, app.broadcastIntents.count { it.action == "com.salesforce.REFRESH_NOTIFICATION_BELL" })
        }
    }
}
