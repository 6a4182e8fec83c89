/*
 * Drives the main activity's native download manager through three cases against the shadowed
 * Android DownloadManager. A guest's request only opens an alert with the login message. After
 * logging in with the mock server as the community, a file record is read for its title and
 * extension and enqueued as an authorized request for its version data. An id of another kind is
 * refused with UnsupportedFile and adds no request.
 */
package com.obnerex.community.downloads

import android.app.DownloadManager
import android.util.Pair
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.logIn
import com.obnerex.community.onMain
import com.obnerex.community.sfdcid.SfdcId
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CommunityNativeDownloadManagerTest {

    @Test
    fun aGuestIsAskedToLogInAFileGoesToAndroidsDownloadManagerAndAnUnknownKindIsRefused() {
        assumeObjectBoxLoads() // the main activity keeps its background timer in the store
        // The activity is only built, with no lifecycle calls, and the download manager is read
        // from it directly.
        val activity = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).get()
        val downloads = activity.nativeDownloadManager
        val androidDownloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        val report = SfdcId.from("068000000000001")

        // With no user logged in yet, enqueue asks the user to log in instead of downloading.
        onMain { downloads.enqueue(report, null) }
        assertEquals(activity.getString(R.string.download_log_in_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(0, androidDownloads.requestCount)

        val server = MockWebServer()
        // The single response answers the lookup of the file's title and extension, which together
        // name the download.
        server.enqueue(MockResponse().setBody("""{"Title":"Report","FileExtension":"pdf"}"""))
        // The trailing slash is trimmed so that paths built from the community URL have a single
        // slash.
        val community = server.url("/").toString().trimEnd('/')
        logIn(server, communityUrl = community)
        onMain { downloads.enqueue(report, null) }
        val request = shadowOf(androidDownloads.getRequest(0))
        assertEquals("$community/services/data/v55.0/sobjects/ContentVersion/$report/VersionData", request.uri.toString())
        // requestHeaders holds android.util.Pair values, so the expected header is built the same
        // way for equals to match.
        assertTrue(request.requestHeaders.contains(Pair("Authorization", "Bearer token")))
        assertEquals("Report.pdf", request.title)
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)

        // runCatching inside onMain keeps the exception as a value so its message can be checked.
        val refused = onMain { runCatching { downloads.enqueue(SfdcId.from("001000000000001"), null) } }
        assertEquals("UnsupportedFile", refused.exceptionOrNull()?.message)
        // Still one request, so the refused id added nothing.
        assertEquals(1, androidDownloads.requestCount)
    }
}
