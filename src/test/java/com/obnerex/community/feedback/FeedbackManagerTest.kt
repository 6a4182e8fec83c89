/*
 * Checks sendFeedback against a mock AppCenter log endpoint. A failed upload shows a toast,
 * returns false and opens no mail. A successful upload posts a managed error with the log
 * attached, then opens a mailto intent whose body quotes the issues and the error's id. The facade
 * is swapped only inside testableFacade.withValue, so the crash settings apply just for this
 * block.
 */
package com.obnerex.community.feedback

import android.content.Intent
import android.util.Base64
import com.microsoft.appcenter.AppCenter
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.feedbackui.model.Issue
import com.obnerex.community.onMain
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.Crashes
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AppCenter as AppCenterSettings

@RunWith(RobolectricTestRunner::class)
class FeedbackManagerTest {

    @Test
    fun theLogsAreUploadedThenTheMailIsFilledInAndAnUploadErrorIsReported() = runBlocking {
        AppCenter.setNetworkRequestsAllowed(false) // AppCenter's own crash reports stay on this machine
        val server = MockWebServer()
        // A random secret makes the app-secret header check prove that the header came from these
        // settings.
        val secret = UUID.randomUUID()
        val appCenter = AppCenterSettings(secret, "community", "obnerex", server.url("/logs?Api-Version=1.0.0").toString())
        // Only the crashes feature is replaced. The rest of the facade stays as the app built it.
        val facade = GlobalServices.facade.run { copy(features = features.copy(crashes = Crashes(appCenter))) }
        GlobalServices.testableFacade.withValue(facade) {
            val application = shadowOf(GlobalServices.application)

            // The reason phrase Unavailable is what the toast quotes, as the next assertion shows.
            server.enqueue(MockResponse().setResponseCode(503).setStatus("HTTP/1.1 503 Unavailable"))
            // onMain runs the call on the main thread. A false result together with no started
            // activity shows that a failed upload never reaches the mail step.
            assertFalse(onMain { GlobalServices.feedbackManager.sendFeedback(setOf(Issue.Other), "Slow.", false) })
            assertEquals("The logs could not be uploaded: Unavailable", ShadowToast.getTextOfLatestToast())
            assertNull(application.nextStartedActivity)

            server.enqueue(MockResponse().setBody("""{"status":"Success"}"""))
            assertTrue(onMain { GlobalServices.feedbackManager.sendFeedback(setOf(Issue.AppCrashed), "It closed.", true) })
            // This discards the request left by the failed attempt, so the next one taken is the
            // successful upload.
            server.takeRequest()
            val upload = server.takeRequest()
            assertEquals("POST /logs?Api-Version=1.0.0", "${upload.method} ${upload.path}")
            assertEquals(secret.toString(), upload.getHeader("app-secret"))
            assertEquals(AppCenter.getInstallId().get().toString(), upload.getHeader("install-id"))
            // The posted logs array holds the managed error first and its attachment second. The
            // attachment points back to the error through errorId.
            val logs = JSONObject(upload.body.readUtf8()).getJSONArray("logs")
            val error = logs.getJSONObject(0)
            assertEquals("managedError UploadLogByFeedback", "${error.getString("type")} ${error.getJSONObject("exception").getString("type")}")
            val attachment = logs.getJSONObject(1)
            assertEquals(error.getString("id"), attachment.getString("errorId"))
            // The attachment carries the log text as Base64, which is decoded here before its
            // metadata header is checked.
            val log = String(Base64.decode(attachment.getString("data"), Base64.DEFAULT))
            assertTrue(log, log.startsWith("--- START LOG: Metadata\nBuild commit: 15fca9c"))

            val mail = application.nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            // The scheme-specific part is everything after mailto: — the address, then the subject
            // query, then the body.
            val mailto = mail.data!!.schemeSpecificPart
            val body = mailto.substringAfter("&body=")
            // The subject names each issue by its upper-case form, for example Issue.AppCrashed as
            // APP_CRASHED.
            assertEquals("${FeedbackManager.FEEDBACK_EMAIL}?subject=Community feedback: APP_CRASHED", mailto.substringBefore("&body="))
            // Body lines are joined with <br/>. The diagnostic id equals the uploaded error's id,
            // so the mail and the crash report can be matched.
            assertTrue(body, body.startsWith("It closed.<br/><br/>Issues: APP_CRASHED<br/>Diagnostic id: ${error.getString("id")}<br/>"))
            assertTrue(body, body.contains("Diagnostic link: https://appcenter.ms/orgs/obnerex/apps/community/crashes/search?q=${error.getString("id")}&filter="))
            // This flag reflects the third argument, true, passed to sendFeedback.
            assertTrue(body, body.contains("May be contacted: true"))
        }
    }
}
