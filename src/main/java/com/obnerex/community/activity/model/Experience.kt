package com.obnerex.community.activity.model

/**
 * What the main screen shows: the splash, the community content, or the page asking to update WebKit
 */
enum class Experience {
    Splash,
    /**
     * The splash is gone and the community content is shown.
     */
    SplashDismissed,
    InvalidWebkit,
}
