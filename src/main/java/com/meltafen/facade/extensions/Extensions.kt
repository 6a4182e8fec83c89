package com.meltafen.facade.extensions

import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.servers.Server
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import kotlin.text.Regex
import kotlin.text.RegexOption

// Strips a trailing "/" or a trailing "/s" segment (and anything after it) from the path
val URI.toLogin: URI
    @Throws(MalformedURLException::class, URISyntaxException::class)
    get() {
        // Only scheme, host, port and path are rebuilt, so any query or fragment is dropped. A
        // port of -1 means none was given.
        val url = this.toURL()
        val scheme = url.protocol
        val host = url.host
        val port = url.port
        // Matching ignores case and cuts at the first "/s" segment: "/foo/S/home" becomes "/foo",
        // and "/foo/" becomes "/foo".
        val path = url.path.trim().replace(Regex("(/$)|(/s(/.*)?$)", RegexOption.IGNORE_CASE), "")

        return URL(scheme, host, port, path).toURI()
    }

val URI.toCommunity: URI
    get() {
        val url = this.toURL()
        // The login path always has "/s/" appended, e.g. "/foo/s/home" becomes "/foo/s/".
        return URL(url.protocol, url.host, url.port, this.toLogin.rawPath + "/s/").toURI()
    }

val Server.loginUrl: URI
    get() = this.url.toURI().toLogin

/*
 * Maps the facade's build type to a BuildTypeX, so callers can branch on it with when(x) {}.
 */
val AndroidFacade3.buildTypeX: BuildTypeX
    get() {
        // A null build type means Publisher. Any name not listed here throws rather than falling
        // back.
        return when (buildType) {
            null -> BuildTypeX.Publisher(this)
            "PlaygroundPreSale" -> BuildTypeX.Playground.PreSale
            "PlaygroundReleaseCoverage" -> BuildTypeX.Playground.ReleaseCoverage

            else -> {
                throw IllegalArgumentException("Unsupported build type: $buildType")
            }
        }
    }
