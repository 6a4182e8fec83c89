/*
 * Keeps the chosen community and the EULA acceptance in ObjectBox for playground builds.
 * getCommunity reads the community stash on the IO dispatcher and returns Uninitialized when
 * nothing is stored. setCommunity and the start-URL lookup build on that result. EULA state lives
 * in a separate stash whose default is version 0, not accepted, so a fresh install always asks for
 * acceptance.
 */
package com.obnerex.community.playground

import com.meltafen.facade.extensions.BuildTypeX
import com.obnerex.community.stash.DefaultStash
import com.obnerex.community.stash.NullableStash
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaygroundManagerForPlayground(
    private val boxStore: BoxStore,
    override val mode: BuildTypeX.Playground
) : PlaygroundManager {

    private val stash by lazy { NullableStash(boxStore, boxStore.boxFor<ValidCommunity>()) }

    private val eulaStash =
        DefaultStash(boxStore, boxStore.boxFor<PlaygroundEula>(), PlaygroundEula(0, false))

    override val eulaHtml: URI = mode.eula.html

    override suspend fun getCommunity(): PlaygroundCommunity = withContext(Dispatchers.IO) {
        stash.get() ?: Uninitialized
    }

    /**
     * After a community is set, this still returns true until the current EULA version is
     * accepted, so both steps gate setup.
     */
    override suspend fun shouldSetCommunity(): Boolean = when (getCommunity()) {
        is Uninitialized -> true
        else -> shouldAcceptEula()
    }

    override suspend fun setCommunity(communityUrl: URI, loginUrl: URI, name: String) {
        stash.set {
            ValidCommunity(communityUrl, loginUrl, name)
        }
    }

    override suspend fun getUnauthenticatedStartUrl(): URI = when (val community = getCommunity()) {
        is ValidCommunity -> community.communityUrl
        Uninitialized -> throw IllegalStateException("URL not available before the user has not set it.")
    }

    override suspend fun acceptEula() {
        eulaStash.update {
            version = PLAYGROUND_EULA_VERSION
            hasAccepted = true
        }
    }

    override suspend fun shouldAcceptEula(): Boolean {
        val eula = eulaStash.get()
        // Example: a stored version of 0, or hasAccepted false, gives true, while version 1 with
        // acceptance gives false.
        return !(eula.version >= PLAYGROUND_EULA_VERSION && eula.hasAccepted)
    }

    private companion object {
        const val PLAYGROUND_EULA_VERSION = 1
    }
}
