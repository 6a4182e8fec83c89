package com.obnerex.community.navigation

/**
 * Sealed, so a when over this state must cover all four cases; only Loaded carries a result.
 */
sealed class UrlLoaderState {

    /**
     * WebView has not yet attempted to load the initial page.
     */
    object NeverLoaded : UrlLoaderState()

    /**
     * WebView is currently loading a page.
     */
    object Loading : UrlLoaderState()

    /**
     * WebView has attempted to load a page, see [result].
     */
    data class Loaded(val result: LoadedResult) : UrlLoaderState()

    /**
     * No page has been loaded.
     */
    object NotLoaded : UrlLoaderState()
}
