package com.obnerex.community.uri

import java.net.URI

/**
 * Resolves an incoming String URL into a [Location2.Managed] type that other components can consume
 */
interface ManagedUrlManager {
    /**
     * Every input maps to some Managed variant; there is no failure result.
     */
    fun resolve(text: String): Location2.Managed
    fun isWithinApp(url: URI): Boolean
}
