/*
 * Drives the playground selector screen under the PlaygroundPreSale build type. First the EULA is
 * accepted. An empty URL and a malformed URL are then refused, each with its error string. Finally
 * a reachable HTTPS community is stored and selected as the custom login server. Before each test
 * a local HTTPS mock server is started with a freshly generated certificate, which the JVM is told
 * to trust through the javax.net.ssl trust store properties. The server is shut down after each
 * test. A second test checks that destroying the screen cancels its coroutines.
 */
package com.obnerex.community.activity

import android.view.View
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.idleUntil
import com.obnerex.community.playground.Uninitialized
import com.obnerex.community.playground.ValidCommunity
import com.salesforce.mysalesforce.facade.build.buildFacade
import java.io.File
import java.net.URI
import java.security.KeyStore
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaygroundSelectorActivityTest {

    private val community = MockWebServer()

    @Before
    fun aLocalCommunityThisMachineTrusts() {
        assumeObjectBoxLoads()
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        // A PKCS12 store holding only that certificate is written to a temp file, because the
        // javax.net.ssl properties take a file path and a password.
        val trustStore = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("community", certificate.certificate)
            trustStore.outputStream().use { store(it, "secret".toCharArray()) }
        }
        // With these properties set, the JVM's default trust manager accepts the mock server's
        // certificate.
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        // The server answers over TLS with the same certificate; false means it does not act as a
        // tunnelling proxy.
        community.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        // One empty 200 response is queued for the single request that the valid launch makes.
        community.enqueue(MockResponse())
        community.start()
    }

    @After
    fun stop() = community.shutdown()

    @Test
    fun theEulaIsAcceptedThenAnEmptyOrInvalidUrlIsRefusedAndAValidOneStored() = runBlocking {
        GlobalServices.testableFacade.withValue(buildFacade.copy(buildType = "PlaygroundPreSale")) {
            val activity = Robolectric.buildActivity(PlaygroundSelectorActivity::class.java).setup().get()
            val binding = activity.binding
            idleUntil { binding.playgroundEula.visibility == View.VISIBLE }
            binding.playgroundEulaAgree.performClick()
            idleUntil { binding.playgroundCommunitySelection.visibility == View.VISIBLE }
            // Once the user agrees, the EULA is no longer due.
            assertFalse(GlobalServices.playgroundManager.shouldAcceptEula())

            // Sets the URL field, taps launch, and runs the looper until the given outcome shows.
            fun launch(url: String, until: () -> Boolean) {
                binding.urlInputTextLayout.testUrl = url
                binding.launchCommunityButton.performClick()
                idleUntil(until)
            }
            val empty = activity.getString(R.string.playground_invalid_url_empty_url)
            launch("") { binding.urlInputTextLayout.error == empty }
            val invalid = activity.getString(R.string.playground_invalid_url_invalid_url)
            launch("exa mple") { binding.urlInputTextLayout.error == invalid }
            // Neither refused URL changes the stored community.
            assertSame(Uninitialized, GlobalServices.playgroundManager.getCommunity())

            // The domain test's web view never loads a page here: it gives up after 15 s and keeps the URL.
            launch("localhost:${community.port}") { activity.isFinishing }
            assertTrue(activity.isFinishing)
            assertEquals("/s/", community.takeRequest().path)
            val stored = GlobalServices.playgroundManager.getCommunity() as ValidCommunity
            val url = "https://localhost:${community.port}"
            assertEquals(listOf(URI("$url/s/"), URI(url), "Playground Community"), listOf(stored.communityUrl, stored.loginUrl, stored.name))
            // The custom login server selected is the community's origin, without the /s/ path.
            assertEquals(Server.Custom(URI(url)), GlobalServices.loginServerManager.selected)
        }
    }

    @Test
    fun theScreensCoroutinesEndWhenItIsDestroyedWhileTheEulaIsShown() = runBlocking {
        GlobalServices.testableFacade.withValue(buildFacade.copy(buildType = "PlaygroundPreSale")) {
            val screen = Robolectric.buildActivity(PlaygroundSelectorActivity::class.java).setup()
            // Either panel being visible means the screen's startup work is under way when it is
            // destroyed.
            idleUntil { screen.get().binding.playgroundCommunitySelection.visibility == View.VISIBLE || screen.get().binding.playgroundEula.visibility == View.VISIBLE }
            // The activity is used as a coroutine scope here; isActive false shows that its scope
            // was cancelled on destroy.
            assertFalse(screen.destroy().get().isActive)
        }
    }
}
