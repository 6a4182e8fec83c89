/*
 * Lifecycle observer that recreates a CommunitiesWebviewActivity when it starts again after two
 * hours or more in the background, as measured by the timer it inherits from BgTimerObserver.
 */
package com.obnerex.community.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import io.objectbox.BoxStore

class RecreateAfterBackgroundObserver(private val activity: CommunitiesWebviewActivity, boxStore: BoxStore) : BgTimerObserver("recreateAfterBackground", boxStore) {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The stop time is reset here and on destroy, so a new activity instance does not start
        // with a stop time left from an earlier one.
        stopTimeMs = BgTimer.NEVER_STOPPED
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Recreate after two hours in the background
        if (timeInBackgroundMs >= 7_200_000L) {
            activity.recreate()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        stopTimeMs = BgTimer.NEVER_STOPPED
    }
}
