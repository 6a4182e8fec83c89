/*
 * Turns the observed owner's lifecycle events into global marks. ON_CREATE, ON_START, ON_STOP and
 * ON_DESTROY each launch their own coroutine through GlobalServices.globalLaunch, and each
 * coroutine records one mark. ON_START is recorded as foregrounded and ON_STOP as backgrounded.
 * The mark calls go to the MarkerScope passed to the constructor, through interface delegation.
 */
package com.obnerex.community.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark

internal class BackgroundForegroundObserver(markerScope: MarkerScope<GlobalMarker>) : LifecycleObserver,
    MarkerScope<GlobalMarker> by markerScope {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        GlobalServices.globalLaunch {
            mark(GlobalMarker.MainCreated)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        GlobalServices.globalLaunch {
            mark(GlobalMarker.MainBackgrounded)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        GlobalServices.globalLaunch {
            mark(GlobalMarker.MainForegrounded)
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        GlobalServices.globalLaunch {
            mark(GlobalMarker.MainDestroyed)
        }
    }
}
