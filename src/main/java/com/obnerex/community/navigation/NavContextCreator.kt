package com.obnerex.community.navigation

import java.net.URI

/**
 * A creator of [NavContext] instances to be used during navigation.
 */
interface NavContextCreator {
    /**
     * Creates the [NavContext] instance to be used during navigation.
     *
     * The location being navigated to may be null.
     */
    suspend fun create(location: URI? = null): NavContext
}
