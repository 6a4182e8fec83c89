/*
 * Checks that UrlLoader2Impl.openRecord gives up with AuthRequired when the page reports that it
 * needs login and never bootstraps. Every collaborator is a stub. The loader's
 * awaitLoadedTimeoutMs bounds the wait, and the test thread keeps the main looper moving while the
 * call runs on IO.
 */
package com.obnerex.community.navigation.urlloader

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.navigation.FrontDoorManager
import com.obnerex.community.navigation.UrlLoaderCallback
import com.obnerex.community.navigation.WebViewUrlLoader
import java.net.URI
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlLoader2ImplTest {

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    @Test
    fun aRecordWhosePageAsksForALoginIsNotOpened() {
        // Every collaborator is a stub: no current URL or location, a front door that returns the
        // URL as given, and a web view loader that does nothing.
        val loader = UrlLoader2Impl(
            getCurrentUrl = { null },
            getLocation = { null },
            frontDoorManager = object : FrontDoorManager { override fun frontDoorIfNeeded(url: URI) = url },
            markerScope = GlobalServices.markerScope,
            webViewUrlLoader = object : WebViewUrlLoader {
                override suspend fun loadUrl(url: URI) = Unit
                override suspend fun openRecord(pageRef: String) = Unit
            },
            authRequiredCallback = object : AuthRequiredCallback {
                // The page always reports that it needs login. That answer, together with the
                // timeout, leads to AuthRequired.
                override suspend fun awaitIsAuthRequired() = true
                override fun resetAuthRequired() = Unit
            },
            // The page never gets ready: it is the login page
            urlLoaderCallback = object : UrlLoaderCallback {
                override suspend fun reset() = Unit
                // awaitCancellation suspends until the coroutine is cancelled, so bootstrap and
                // JS-ready never arrive.
                override suspend fun awaitBootstrapped(): String? = awaitCancellation()
                override suspend fun awaitJSReady(): Unit = awaitCancellation()
            },
            awaitLoadedTimeoutMs = 500,
        )
        // The main looper's clock is the one that its time out runs on
        val opened = GlobalScope.async(Dispatchers.IO) { loader.openRecord("001000000000001", URI("https://localhost:8443/s/")) }
        idleUntil { opened.isCompleted }
        // getCompleted is safe here because the wait above ends only once the call has finished.
        assertEquals(OpenRecordResult.AuthRequired, opened.getCompleted())
    }
}
