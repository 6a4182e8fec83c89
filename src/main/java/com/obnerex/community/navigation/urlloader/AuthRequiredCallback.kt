package com.obnerex.community.navigation.urlloader

interface AuthRequiredCallback {
    /**
     * Suspends until it is known whether the loaded page required login.
     */
    suspend fun awaitIsAuthRequired(): Boolean

    /** Forgets whether the last page required login, before another one is loaded. */
    fun resetAuthRequired()
}
