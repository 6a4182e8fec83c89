package com.obnerex.community.navigation.urlloader

import java.net.URI

/**
 * Only Force carries a URL; the other modes take their target from the current or home location.
 */
sealed class LoadUrlMode {

    /**
     * Loads url that webview is currently on.
     */
    object Location : LoadUrlMode()

    /**
     * Loads url directly, even if webview is currently on same url.
     */
    data class Force(val url: URI) : LoadUrlMode()

    /**
     * Loads home url, even if not on it.
     */
    object Home : LoadUrlMode()

    /**
     * Forces a load of the current location.
     */
    object ForceLocation : LoadUrlMode()
}
