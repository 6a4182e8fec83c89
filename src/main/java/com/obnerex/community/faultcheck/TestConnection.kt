/*
 * Probes a URI with one blocking GET and maps the outcome to a TestConnectionResult, telling apart
 * success, HTTP status, unknown host, certificate problems and other I/O failures.
 */
package com.obnerex.community.faultcheck

import java.io.IOException
import java.net.URI
import java.net.UnknownHostException
import java.security.cert.CertPathBuilderException
import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import javax.net.ssl.SSLException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One client is shared by every call, so its connections and threads are pooled.
 */
private val client = OkHttpClient()

/**
 * Requests [uri] and tells apart the ways it can fail: DNS, connection, HTTP status and certificate.
 * This call blocks.
 */
fun testConnection(uri: URI): TestConnectionResult =
    try {
        client.newCall(Request.Builder().url(uri.toString()).build()).execute().use { response ->
            if (response.isSuccessful) TestConnectionResult.Success else TestConnectionResult.Error.HttpError(response.code)
        }
    } catch (e: UnknownHostException) {
        TestConnectionResult.Error.UnknownHost
    } catch (e: SSLException) {
        // Walks the cause chain starting from the SSL exception itself, so a certificate error
        // wrapped at any depth is found.
        val causes = generateSequence<Throwable>(e) { it.cause }
        val validation = causes.filterIsInstance<CertPathValidatorException>().firstOrNull()
        when {
            // An expired or not yet valid certificate, or a path validation failure with a stated
            // reason, means the certificate itself is bad.
            causes.any { it is CertificateExpiredException || it is CertificateNotYetValidException } ||
                validation != null && validation.reason != CertPathValidatorException.BasicReason.UNSPECIFIED ->
                TestConnectionResult.Error.CertificateInvalid
            // A validation failure whose reason is UNSPECIFIED, or a failure to build the path, is
            // read as a chain missing an intermediate certificate.
            validation != null || causes.any { it is CertPathBuilderException } ->
                TestConnectionResult.Error.CertificateChainIncomplete
            else -> TestConnectionResult.Error.CertificateInvalid
        }
    } catch (e: IOException) {
        // SSLException is a subclass of IOException, so its catch must stay above this one.
        TestConnectionResult.Error.NotConnectable(e)
    }
