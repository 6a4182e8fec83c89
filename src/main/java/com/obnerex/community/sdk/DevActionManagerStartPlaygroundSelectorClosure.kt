/*
 * Opens the playground selector from the given activity; a null activity makes this do nothing.
 */
package com.obnerex.community.sdk

import android.app.Activity
import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.activity.FinishOption
import com.obnerex.community.activity.startPlaygroundActivity

internal class DevActionManagerStartPlaygroundSelectorClosure(
    private val activity: Activity?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        activity?.run {
            // A communities login activity also has its task removed; any other activity is only
            // finished.
            startPlaygroundActivity(if (this is CommunitiesLoginActivity) FinishOption.FinishActivityAndRemoveTask else FinishOption.FinishActivity)
        }
    }
}
