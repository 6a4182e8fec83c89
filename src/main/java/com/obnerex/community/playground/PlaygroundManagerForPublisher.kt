/*
 * Publisher-build implementation in which no community or EULA step is ever required. The
 * community and EULA operations, including eulaHtml, throw UnsupportedOperationException. The only
 * real work is picking the unauthenticated start URL from the currently selected login server.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.toCommunity
import com.obnerex.community.activity.Server
import com.obnerex.community.activity.selected
import com.obnerex.community.sdk.CommunitySDKManager
import com.salesforce.androidsdk.config.BootConfig
import java.net.URI

class PlaygroundManagerForPublisher(
    private val buildTypeX: BuildTypeX.Publisher,
    private val bootConfig: BootConfig,
    private val sdkManager: CommunitySDKManager
) : PlaygroundManager {
    override suspend fun getCommunity(): PlaygroundCommunity {
        throw UnsupportedOperationException()
    }

    override suspend fun setCommunity(communityUrl: URI, loginUrl: URI, name: String) {
        throw UnsupportedOperationException()
    }

    override suspend fun shouldSetCommunity(): Boolean = false

    /**
     * Sandbox and Custom servers use their own URL converted by toCommunity, and any other
     * selection falls back to the boot config's unauthenticated start page.
     */
    override suspend fun getUnauthenticatedStartUrl(): URI =
        when (val server = sdkManager.loginServerManager.selected) {
            is Server.Sandbox -> server.url.toCommunity
            is Server.Custom -> server.url.toCommunity
            else -> URI(bootConfig.unauthenticatedStartPage)
        }

    override suspend fun acceptEula() {
        throw UnsupportedOperationException()
    }

    override suspend fun shouldAcceptEula(): Boolean = false

    /**
     * Typed Nothing because the getter only throws.
     */
    override val eulaHtml: Nothing
        get() = throw UnsupportedOperationException()

    override val mode: BuildTypeX
        get() = buildTypeX
}
