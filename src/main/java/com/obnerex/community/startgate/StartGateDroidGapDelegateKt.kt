/*
 * Helpers that detect a launch from recents and relaunch the current intent against StartActivity.
 */
package com.obnerex.community.startgate

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.interfaces.i
import kotlin.reflect.KClass

internal fun Activity.isStartedFromRecents(): Boolean {
    // Kotlin's infix and binds tighter than !=, so this tests whether the history flag bit is set.
    return intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0
}

internal fun Activity.startGateActivity() {
    GlobalServices.logger.i("Starting the gate activity", intent)
    return intent.withActivity(StartActivity::class).let {
        // Assignment replaces every copied flag, so the launched-from-history flag does not carry
        // over to the gate activity.
        it.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(it)
    }
}

/** Copies this intent, retargeted at the given activity class. */
fun Intent.withActivity(class_: KClass<out Any>, context: Context = GlobalServices.application): Intent =
    Intent(this).setClassName(context, class_.java.name)

const val ACTION_RESET_WEBVIEW_IF_NEEDED = "actionResetWebViewIfNeeded"
