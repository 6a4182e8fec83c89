/*
 * Lets any Activity log and then open FeedbackActivity with an explicit intent.
 */
@file:JvmName("FeedbackActivityKt")

package com.obnerex.community.activity

import android.app.Activity
import android.content.Intent
import com.obnerex.community.app.GlobalServices

internal fun Activity.startFeedbackActivity() {
    GlobalServices.logger.i("Starting feedback activity.")
    startActivity(Intent(this, FeedbackActivity::class.java))
}
