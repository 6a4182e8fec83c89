/*
 * Calls the native bridge the way page scripts would, through the interface registered on the main
 * screen's visible web view as _NativeBridge. Each invokeNative result is chained with then or
 * catch_ callback names, and its outcome appears as a script in CommunityPage.scripts, recorded by
 * the CommunityPage shadow. The test covers a guest download that opens a login dialog, an
 * external URL opened through a browser intent, and two rejections: an unknown action and
 * arguments that are not complete JSON.
 */
package com.obnerex.community.bridge

import android.content.Intent
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.idleUntil
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Needs the ObjectBox store: skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class])
class BridgeJsInterfaceTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun thePageInvokesDownloadFileAndNavigateToExternalUrlAndAnUnknownActionIsRejected() {
        // navigationJson is held on the shadow class, so it outlives a single test and is cleared
        // before the screen loads.
        CommunityPage.navigationJson = null
        val screen = MainScreen(server)
        val bridge = shadowOf(screen.visibleWebView).getJavascriptInterface("_NativeBridge") as BridgeJsInterface

        // A guest is asked to log in before a file downloads
        bridge.invokeNative("downloadFile", """{"recordId":"0D5000000000001","fieldId":"Body__Body__s"}""").then("ok1")
        // The promise resolves with an empty object while the login dialog is still showing, so
        // the page does not wait for the download itself.
        idleUntil { "(ok1)({})" in CommunityPage.scripts }
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)

        // Drops activities started earlier so that the browser intent is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        bridge.invokeNative("navigateToExternalURL", """{"url":"https://news.example.org/a"}""").then("ok2")
        idleUntil { "(ok2)({})" in CommunityPage.scripts }
        // The promise can resolve before the browser activity is started, so the test waits for
        // each one separately.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://news.example.org/a", browser.action to browser.dataString)

        bridge.invokeNative("shareFile", "{}").then("ok3").catch_("failed3")
        // The arguments stop mid-object, so they fail to parse and the call goes to its catch
        // callback.
        bridge.invokeNative("downloadFile", "{\"recordId\":").catch_("failed4")
        idleUntil { CommunityPage.scripts.any { it.startsWith("(failed3)(") } && CommunityPage.scripts.any { it.startsWith("(failed4)(") } }
        // A rejection passes an object with the exception's simple type name and message. The
        // quotes around the action name are escaped twice: once inside the JSON string and once
        // more inside the Kotlin literal.
        assertEquals(
            "(failed3)({\"type\":\"Throwable\",\"message\":\"No action \\\"shareFile\\\" found.\"})",
            CommunityPage.scripts.single { it.startsWith("(failed3)(") }
        )
        // A rejected call never also reaches its then callback.
        assertEquals(false, CommunityPage.scripts.any { it.startsWith("(ok3)") })
    }
}
