package com.obnerex.community.ailtn

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.app.GlobalServices

/**
 * Updates the analytics session when its owner comes to the foreground, and pauses it when it goes
 * to the background.
 */
class SessionManagerObserver : LifecycleObserver {

    /**
     * ON_START and ON_STOP are used rather than resume and pause, so a dialog over the owner does
     * not pause the session.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        GlobalServices.sessionManager.update()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        GlobalServices.sessionManager.pause()
    }
}
