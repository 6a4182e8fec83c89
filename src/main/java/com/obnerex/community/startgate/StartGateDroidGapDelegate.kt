/*
 * Connects the main activity's lifecycle to the shared gate lifecycle, whose state it sets on
 * create and resume. It keeps a receiver registered from ON_CREATE to ON_DESTROY that recreates
 * the activity when the reset broadcast arrives. A launch from recents is finished at once and
 * redirected to the gate activity.
 */
package com.obnerex.community.startgate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices

class StartGateDroidGapDelegate(
    private val activity: CommunitiesWebviewActivity
) : LifecycleObserver, GateLifecycle by GlobalServices.gateLifecycle {

    private val resetWebViewReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            activity.recreate()
        }
    }

    fun gateOnCreate(): Boolean {
        // Returns true only on this redirect path, after the activity has been finished and the
        // gate activity started.
        return if (activity.isStartedFromRecents()) {
            state = GateEvent.ON_MAIN_HALT_CREATE
            GlobalServices.logger.i("Finishing the main activity.")
            activity.finishAfterTransition()
            activity.startGateActivity()
            true
        } else {
            state = GateEvent.ON_MAIN_CREATE
            false
        }
    }

    fun gateOnResume(): Boolean {
        state = GateEvent.ON_MAIN_RESUME
        return false
    }

    fun onBackPressed() {
        activity.sendBroadcast(Intent(ACTION_BACK_PRESSED))
        activity.finishAfterTransition()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Not exported, so broadcasts from other apps are not delivered; the unregister in
        // onDestroy relies on this registration having run first.
        ContextCompat.registerReceiver(
            activity, resetWebViewReceiver, IntentFilter(ACTION_RESET_WEBVIEW_IF_NEEDED), ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.unregisterReceiver(resetWebViewReceiver)
    }

}
