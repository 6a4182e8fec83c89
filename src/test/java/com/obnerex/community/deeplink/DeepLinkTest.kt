/*
 * Checks how DeepLinkManager turns intents into deep links and back. A VIEW intent on a community
 * URL parses to a managed location with an unknown source, while a SEND intent parses to null.
 * Notification links, made from a record id or a page reference, become pending intents aimed at
 * StartActivity. Their saved intents are copied through a Parcel and parsed back to the same
 * source and target, and they carry the notification id they were created with.
 */
package com.obnerex.community.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.sfdcid.SfdcId
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.uri.Location2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val deepLinkManager = GlobalServices.deepLinkManager

    @Test
    fun aDeepLinkAndANotificationIntentAreParsedToTheirLocationOrPageRef() {
        val link = deepLinkManager.parse(Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8443/s/topic/1")))
        assertEquals(Source.Unknown, link!!.source)
        assertEquals("https://localhost:8443/s/topic/1", ((link as DeepLink.Location).location as Location2.Managed.WithinApp).managedUrl.value.toString())
        // Only VIEW intents parse; the same URL under ACTION_SEND gives null.
        assertNull(deepLinkManager.parse(Intent(Intent.ACTION_SEND, Uri.parse("https://localhost:8443/s/"))))

        // A notification on a record opens the record's page; the intent crosses processes as a parcel
        val recordId = SfdcId.from("0D5000000000001")
        val recordIntent = deepLinkManager.create(recordId, Source.Notification).pendingIntent(RuntimeEnvironment.getApplication(), "n1").intent()
        assertEquals(StartActivity::class.java.name, recordIntent.component!!.className)
        val recordLink = deepLinkManager.parse(recordIntent) as DeepLink.Location
        assertEquals(Source.Notification, recordLink.source)
        // A record id becomes a URL with the id directly after the community host.
        assertEquals("https://localhost:8443/$recordId", (recordLink.location as Location2.Managed.WithinApp).managedUrl.value.toString())
        assertEquals("n1", recordIntent.parseNotificationId())

        // A notification with a page reference opens it in the app's web app
        val pageRef = """{"type":"standard__recordPage","attributes":{"recordId":"$recordId"}}"""
        val pageRefIntent = deepLinkManager.createPageRef(pageRef, Source.Notification).pendingIntent(RuntimeEnvironment.getApplication(), "n2").intent()
        // The page reference string comes back unchanged, together with its source.
        assertEquals(DeepLink.PageRef(pageRef, Source.Notification), deepLinkManager.parse(pageRefIntent))
        assertEquals("n2", pageRefIntent.parseNotificationId())
        // An intent not made for a notification carries no notification id.
        assertNull(Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8443/s/")).parseNotificationId())
    }

    /**
     * Writing the saved intent into a Parcel and reading it back keeps only what survives
     * marshalling, as when the intent reaches another process.
     */
    private fun android.app.PendingIntent.intent(): Intent {
        val parcel = Parcel.obtain()
        try {
            shadowOf(this).savedIntent.writeToParcel(parcel, 0)
            // Reading must start from the beginning, where writeToParcel began writing.
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            // The parcel is recycled even when unmarshalling throws.
            parcel.recycle()
        }
    }
}
