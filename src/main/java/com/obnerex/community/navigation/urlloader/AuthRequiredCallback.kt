package com.obnerex.community.navigation.urlloader

interface AuthRequiredCallback {
    suspend fun awaitIsAuthRequired(): Boolean
}
