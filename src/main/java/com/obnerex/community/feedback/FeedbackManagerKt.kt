/*
 * Maps feedback issues to fixed code strings and turns a pre-filled feedback into an email intent.
 */
package com.obnerex.community.feedback

import android.content.Intent
import android.net.Uri
import com.obnerex.community.feedbackui.model.Issue

/**
 * The when has no else branch, so adding a new Issue value fails to compile until it is given a
 * code here.
 */
val Issue.fbString
    get() = when (this) {
        Issue.AppCrashed -> "APP_CRASHED"
        Issue.AppNotResponding -> "APPLICATION_NOT_RESPONDING"
        Issue.UnableToLoad -> "COMMUNITY_LOADING_FAILED"
        Issue.UnableToLogIn -> "LOGIN_FAILED"
        Issue.UnableToDismissSplashScreen -> "SPLASH_SCREEN_NOT_DISMISS"
        Issue.StuckOnWhiteScreen -> "WHITESCREEN"
        Issue.Other -> "OTHER"
    }

fun PrePopulatedFeedback.toIntent(): Intent =
    Intent(Intent.ACTION_SENDTO).apply {
        data =
            Uri.parse("mailto:$to?subject=${Uri.encode(subject)}&body=${Uri.encode(body().replace("\n", "<br/>"))}")
        // NEW_TASK lets this intent be started from a context that is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
