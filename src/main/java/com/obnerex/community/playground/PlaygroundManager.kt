/*
 * Contract for the startup flow that decides whether a community must be chosen or a EULA accepted
 * before continuing, and which URL to open before the user logs in.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import java.net.URI

interface PlaygroundManager {
    val mode: BuildTypeX

    suspend fun getUnauthenticatedStartUrl(): URI

    suspend fun getCommunity(): PlaygroundCommunity
    suspend fun setCommunity(communityUrl: URI, loginUrl: URI, name: String)
    suspend fun shouldSetCommunity(): Boolean

    val eulaHtml: URI

    suspend fun acceptEula()
    suspend fun shouldAcceptEula(): Boolean

}
