/*
 * Tracks a single login error state. Loading the current community's start page sets
 * CommunityLoadedInLoginActivity, onReset clears it, and onError exposes it as a flow that skips
 * the cleared null value.
 */
package com.obnerex.community.activity.login

import com.obnerex.community.sdk.isStartPageOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import java.net.URI

internal class LoginErrorManager(private val currentCommunityUrl: StateFlow<URI?>) {
    private val state = MutableStateFlow<LoginErrorState?>(null)

    internal fun onReset() {
        state.value = null
    }

    internal fun onLoadUrl(url: String?) {
        if (url.isStartPageOf(currentCommunityUrl)) {
            state.value = LoginErrorState.CommunityLoadedInLoginActivity
        }
    }

    fun onError(): Flow<LoginErrorState> {
        // Since the backing flow is a state flow, a new collector gets the current error at once,
        // and setting the same error twice emits only once.
        return state.asSharedFlow().filterNotNull()
    }
}
