/*
 * Restarts the flow by finishing the webview activity's task and launching StartActivity with a
 * copy of the current intent.
 */
package com.obnerex.community.activity

import android.content.Intent

import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.startgate.withActivity

internal class SplashExtensionsRestartClosure(private val activity: CommunitiesWebviewActivity) : () -> Unit {
    override fun invoke() {
        activity.finishAndRemoveTask()
        // The copy keeps the current intent's extras and data for the new launch.
        Intent(activity.intent).withActivity(
            StartActivity::class
        ).also { activity.startActivity(it) }
    }
}
