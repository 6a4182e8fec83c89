package com.obnerex.community.activity

/**
 * Asks if a timed operation should be cancelled because the application is in the background
 * TODO: Tell if a timer is ongoing
 */
interface BgTimer {
    /**
     * Time of the last stop in milliseconds, or NEVER_STOPPED.
     */
    var stopTimeMs: Long
    /**
     * 0 while stopTimeMs is NEVER_STOPPED.
     */
    val timeInBackgroundMs: Long

    companion object {
        /**
         * Use as an argument to stopTimeMs if the application has not stopped
         */
        const val NEVER_STOPPED = 0L
    }
}
