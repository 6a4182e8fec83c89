/*
 * Adds an Activity extension that opens PlaygroundSelectorActivity and then, per the FinishOption,
 * finishes the caller, finishes it and removes its task, or leaves it running.
 */
package com.obnerex.community.activity

import android.app.Activity
import android.content.Intent

internal const val DEFAULT_COMMUNITY_NICKNAME = "Playground Community"

/**
 * Starts [PlaygroundSelectorActivity]
 */
fun Activity.startPlaygroundActivity(finishOption: FinishOption = FinishOption.FinishActivity) {
    startActivity(Intent(this, PlaygroundSelectorActivity::class.java))

    when (finishOption) {
        FinishOption.FinishActivity -> this.finish()
        FinishOption.FinishActivityAndRemoveTask -> this.finishAndRemoveTask()
        else -> { /*no-op*/
        }
    }
}
