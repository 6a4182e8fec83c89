/*
 * Checks that testConnection maps each kind of connection failure to its own TestConnectionResult.
 * It covers a 200 and a 503 from a mock server, a host that cannot resolve, a port with nothing
 * listening, and an HTTPS server whose certificate is self-signed.
 */
package com.obnerex.community.faultcheck

import java.net.ServerSocket
import java.net.URI
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TestConnectionTest {

    @Test
    fun aConnectionTestTellsApartItsFailures() {
        // The queued responses are served in order, so the first call gets a 200 and the second
        // call gets the 503.
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            server.enqueue(MockResponse().setResponseCode(503))
            assertSame(TestConnectionResult.Success, testConnection(server.url("/s/").toUri()))
            assertEquals(TestConnectionResult.Error.HttpError(503), testConnection(server.url("/s/").toUri()))
        }

        // The .invalid top-level name is reserved, so this lookup always fails and gives
        // UnknownHost.
        assertSame(TestConnectionResult.Error.UnknownHost, testConnection(URI("https://community.invalid/s/")))

        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue(testConnection(URI("http://localhost:$closedPort/s/")) is TestConnectionResult.Error.NotConnectable)

        // A certificate that no trusted authority issued.
        val selfSigned = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        MockWebServer().use { server ->
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(selfSigned).build().sslSocketFactory(), false)
            server.enqueue(MockResponse())
            // The URL's host is set to localhost to match the certificate's alternative name. The
            // only failure left is the untrusted issuer, which is reported as
            // CertificateChainIncomplete.
            assertSame(
                TestConnectionResult.Error.CertificateChainIncomplete,
                testConnection(server.url("/s/").newBuilder().host("localhost").build().toUri())
            )
        }
    }
}
