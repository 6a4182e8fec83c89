package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor

/**
 * Asks if a timed operation should be cancelled because the application is in the background
 * TODO: Tell if a timer is ongoing
 */
internal class BgTimerImpl(
    name: String,
    boxStore: BoxStore
) : BgTimer {
    /**
     * Reads and writes go through StopTimeMsProperty, keyed by name, using the BackgroundTimer
     * box.
     */
    override var stopTimeMs: Long by StopTimeMsProperty(
        name,
        boxStore.boxFor()
    )

    override val timeInBackgroundMs: Long
        /**
         * Calculates the amount of time spent in the background, returns 0 if the app has never stopped
         */
        get() = if (stopTimeMs != BgTimer.NEVER_STOPPED) {
            // Example: stopped at 10000, now 25000, so the result is 15000.
            GlobalServices.nowInMs - stopTimeMs
        } else {
            0
        }
}
