/*
 * Base lifecycle observer that is itself a BgTimer, through delegation to backgroundTimer. On each
 * ON_STOP it writes the current time as the stop time, so timeInBackgroundMs counts from the most
 * recent stop.
 */
package com.obnerex.community.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.app.GlobalServices
import io.objectbox.BoxStore

abstract class BgTimerObserver(
    timerName: String,
    boxStore: BoxStore
) : LifecycleObserver,
    BgTimer by backgroundTimer(timerName, boxStore) {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stopTimeMs = GlobalServices.nowInMs
    }
}
