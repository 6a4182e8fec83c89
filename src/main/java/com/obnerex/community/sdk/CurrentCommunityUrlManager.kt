/*
 * Publishes the community URI derived from the login server selected at first use, or null without
 * one; only this module can change it.
 */
package com.obnerex.community.sdk

import com.meltafen.facade.extensions.toCommunity
import com.obnerex.community.app.GlobalServices
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object CurrentCommunityUrlManager {

    internal val state = MutableStateFlow(
        GlobalServices.loginServerManager.selectedLoginServer?.let { URI(it.url).toCommunity }
    )

    val currentCommunityUrl: StateFlow<URI?> = state
}
