package com.obnerex.community.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import com.obnerex.community.app.GlobalServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundledAssetRequestInterceptorTest {

    @Test
    fun cordovaJsIsServedFromTheAppsAssetsWithItsMimeType() = runBlocking {
        val response = GlobalServices.requestInterceptor.respond(request("https://localhost/cordova.js"))!!
        assertEquals("text/javascript", response.mimeType)
        assertEquals("UTF-8", response.encoding)
        assertTrue(response.data.bufferedReader().use { it.readText() }.contains("cordova"))

        assertNull(GlobalServices.requestInterceptor.respond(request("https://localhost/other.js")))
        assertNull(GlobalServices.requestInterceptor.respond(request("http://localhost:8080/s/cordova.js")))
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
