package com.obnerex.community.splash

/**
 * A class that holds values related to stage delays and timeouts.
 *
 * The wait values default to [Long.MAX_VALUE], i.e. no timeout.
 */
data class Timing(
    val delayUntilStillLoadingMs: Long,
    val delayUntilLastTryLoadingMs: Long,
    val delayUntilLoadingTimedOutMs: Long,
    val waitForSurfaceApiMs: Long = Long.MAX_VALUE,
    val waitForWebkitVersionMs: Long = Long.MAX_VALUE,
    val waitForJavaScriptCallbackMs: Long = Long.MAX_VALUE
) {
    /**
     * Sums only the three stage delays, e.g. 5000 + 5000 + 10000 = 20000; the wait values are
     * excluded.
     */
    val cumulativeTimeoutMs: Long = delayUntilStillLoadingMs +
        delayUntilLastTryLoadingMs + delayUntilLoadingTimedOutMs
}
