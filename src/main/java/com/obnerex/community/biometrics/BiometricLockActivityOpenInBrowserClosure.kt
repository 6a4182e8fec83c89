package com.obnerex.community.biometrics

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that opens the community in the browser. */
internal class BiometricLockActivityOpenInBrowserClosure(
    private val activity: BiometricLockActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; the activity opens the browser from within the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.openCommunityInBrowser()
    }
}
