package com.obnerex.community.marker

/**
 * Why a session refresh was started.
 */
enum class SessionRefreshCause {
    Cordova,
    /**
     * The app came back to the foreground.
     */
    Foregrounding,
    InternalServerError,
    UrlRedirectedToFrontDoor,
}
