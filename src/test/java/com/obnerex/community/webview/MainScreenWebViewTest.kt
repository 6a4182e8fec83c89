package com.obnerex.community.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import com.obnerex.community.R
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.idleUntil
import com.obnerex.community.navigation.settle
import com.obnerex.community.sharedcookie.SharedCookieActivity
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AllowListSubdomains
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.UrlManagement
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The main screen's web view: needs the ObjectBox store, so it is skipped where its native library does not load. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class, FileChooserManagerTest.ChosenFiles::class])
class MainScreenWebViewTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private fun screen(): MainScreen {
        CommunityPage.navigationJson = null
        return MainScreen(server)
    }

    @Test
    fun theInterfacesAreAddedUnderTheirJsNamesAndThePageSideIsInjected() {
        val screen = screen()
        val webView = shadowOf(screen.visibleWebView)
        assertTrue(webView.getJavascriptInterface("_NativeBridge") is BridgeJsInterface)
        assertTrue(webView.getJavascriptInterface("_NativeInternalBridge") is InternalBridgeJsInterface)
        assertTrue(webView.getJavascriptInterface("_NativePromise") is PromiseJsInterface)

        webView.webViewClient.onPageStarted(screen.visibleWebView, screen.community, null)
        idleUntil { CommunityPage.scripts.any { "mycommunities.nativebridge = {" in it } }
    }

    @Test
    fun aServerErrorPageShowsTheAlert() {
        val screen = screen()
        CommunityPage.answer = { if ("textContent" in it) "\"Error ID: 1234-5678 (-999)\"" else "null" }
        val client = shadowOf(screen.visibleWebView).webViewClient

        client.onReceivedHttpError(
            screen.visibleWebView, null, WebResourceResponse("text/html", "UTF-8", 500, "Server Error", emptyMap(), null)
        )
        client.onPageFinished(screen.visibleWebView, screen.community)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, alert.findViewById<View>(R.id.ise_alert_reload_button).visibility)
        assertEquals(View.VISIBLE, alert.findViewById<View>(R.id.ise_alert_logout_button).visibility)
    }

    @Test
    fun aMicrophoneRequestIsGrantedAndAFileIsChosenAfterTheCameraPermission() {
        val screen = screen()
        val activity = screen.activity
        val chrome = shadowOf(screen.visibleWebView).webChromeClient as CommunityWebChromeClient

        val microphone = Request(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        chrome.onPermissionRequest(microphone)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), microphone.granted)

        var chosen: Array<Uri>? = null
        chrome.onShowFileChooser(screen.visibleWebView, { chosen = it }, FileChooserParams())
        val camera = shadowOf(activity).lastRequestedPermission
        assertEquals(FileChooserManager.PERMISSIONS_REQUEST_CODE_CAMERA, camera.requestCode)
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(activity).clearNextStartedActivities()
        activity.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/1")))
        idleUntil { chosen != null }
        assertArrayEquals(arrayOf(Uri.parse("content://media/external/1")), chosen)
    }

    @Test
    fun aUrlIsHandledByItsKind() = runBlocking {
        val facade = GlobalServices.facade.let {
            it.copy(features = it.features.copy(urlManagement = UrlManagement(
                withinApp = null,
                inAppBrowser = null,
                externalBrowser = AllowListSubdomains(listOf("https://docs.example.com/help")),
                inAppSharedCookieBrowser = AllowListSubdomains(listOf("/shop")),
            )))
        }
        GlobalServices.testableFacade.withValue(facade) {
            val screen = screen()
            val webView = screen.visibleWebView
            val client = shadowOf(webView).webViewClient
            val app = shadowOf(RuntimeEnvironment.getApplication())
            fun started(url: String): Intent? {
                app.clearNextStartedActivities()
                assertTrue(url, client.shouldOverrideUrlLoading(webView, url))
                settle()
                return app.nextStartedActivity
            }

            assertFalse(client.shouldOverrideUrlLoading(webView, "${screen.community}topic/1"))
            assertEquals("https://news.example.org/", started("https://news.example.org/")!!.dataString)
            assertEquals("https://docs.example.com/help/1", started("https://docs.example.com/help/1")!!.dataString)
            started("${screen.community}shop/2")!!.let {
                assertEquals(SharedCookieActivity::class.java.name to "${screen.community}shop/2", it.component!!.className to it.dataString)
            }
            assertTrue(started("${screen.community}secur/frontdoor.jsp?sid=1")!!.component!!.className.endsWith("LoginActivity"))
            started("${screen.server.url("/secur/logout.jsp")}")
        }
    }

    private class Request(vararg val asked: String) : PermissionRequest() {
        var granted: Array<String>? = null
        override fun getOrigin(): Uri = Uri.parse("http://localhost/")
        override fun getResources() = arrayOf(*asked)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() = Unit
    }

    private class FileChooserParams : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }
}
