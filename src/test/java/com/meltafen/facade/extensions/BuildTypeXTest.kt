/*
 * Checks how buildFacade resolves buildTypeX. The shipped facade is a Publisher whose community
 * and sandbox servers each give a /s/ site URL and a bare login URL. Copies named after a
 * Playground type map to that object, and other names throw.
 */
package com.meltafen.facade.extensions

import com.salesforce.mysalesforce.facade.build.buildFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class BuildTypeXTest {

    @Test
    fun theShippedFacadeIsAPublisherBuildWithCommunityAndLoginUrlsOfItsServers() {
        val publisher = buildFacade.buildTypeX as BuildTypeX.Publisher
        assertEquals("https://localhost:8443/s/", publisher.communityServer.url.toString())
        assertEquals("https://localhost:8443", publisher.communityServer.loginUrl.toString())
        // If sandboxServer were null, the null's toString gives "null", so the assertion fails
        // instead of throwing.
        assertEquals("https://localhost:8444/s/", publisher.sandboxServer?.url.toString())
        assertEquals("https://localhost:8444", publisher.sandboxServer?.loginUrl.toString())
    }

    @Test
    fun playgroundBuildTypesAreKnownByNameAndOthersAreRejected() {
        assertSame(BuildTypeX.Playground.PreSale, buildFacade.copy(buildType = "PlaygroundPreSale").buildTypeX)
        // The exception is expected when buildTypeX is read, not when copy makes the facade.
        assertThrows(IllegalArgumentException::class.java) { buildFacade.copy(buildType = "Branded").buildTypeX }
    }
}
