package com.obnerex.community.navigation

import java.net.URI

/**
 * Provides access to the current URI of a [NavContext].
 */
internal class NavContextCurrentUrlClosure(private val navContext: NavContext) : () -> URI? {
    /**
     * Read on each call, so it gives the URL of that moment, or null.
     */
    override fun invoke(): URI? = navContext.getCurrentUrl()
}
