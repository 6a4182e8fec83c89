package com.obnerex.community.navigation.urlloader

import java.net.URI

/**
 * Sealed, so callers must handle loaded, auth-required and both not-loaded cases;
 * nativeNavigationJson may be null.
 */
sealed class LoadUrlResult {
    /**
     * Loaded url because page was found successfully.
     */
    data class LoadedUrl(val url: URI, val nativeNavigationJson: String?) : LoadUrlResult()

    /**
     * Navigated to login because auth checks failed.
     */
    object AuthRequired : LoadUrlResult()

    /**
     * User is not logged in, or webview is currently loading, so [loadUrl] was ignored.
     *
     * Call [loadUrl] when logged in.
     */
    sealed class UrlNotLoaded : LoadUrlResult() {
        object Loading : UrlNotLoaded()
        object NotLoaded : UrlNotLoaded()
    }
}
