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
import com.obnerex.community.bridge.BridgeJsInterface
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.idleUntil
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        shadowOf(activity).clearNextStartedActivities()

        val microphone = Request(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        chrome.onPermissionRequest(microphone)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), activity.answerPermissions())
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), microphone.granted)

        var chosen: Array<Uri>? = null
        chrome.onShowFileChooser(screen.visibleWebView, { chosen = it }, FileChooserParams())
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), activity.answerPermissions())
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/1")))
        idleUntil { chosen != null }
        assertArrayEquals(arrayOf(Uri.parse("content://media/external/1")), chosen)
    }

    /** The user grants the permissions the activity asked for, as the permission controller answers; returns them. */
    private fun Activity.answerPermissions(): Array<String> {
        val asked = shadowOf(this).nextStartedActivityForResult.intent
        val names = shadowOf(this).lastRequestedPermission.requestedPermissions
        shadowOf(this).grantPermissions(*names)
        shadowOf(this).receiveResult(
            asked, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        )
        return names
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
