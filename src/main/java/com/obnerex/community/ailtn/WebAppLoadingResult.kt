package com.obnerex.community.ailtn

/**
 * The state of a loading step of the community web app.
 */
sealed class WebAppLoadingResult {
    object Waiting : WebAppLoadingResult()

    /**
     * The JSON may be null, and callers must handle Done without it.
     */
    data class Done(val nativeNavigationJson: String?) : WebAppLoadingResult()
}
