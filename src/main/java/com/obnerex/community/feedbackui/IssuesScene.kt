/*
 * Drives the issue-selection scene and maps each Issue to its display string and list slot. The
 * scene's binding receives the view model and this delegate. The scene hands out an adapter tied
 * to the view model's issue items under the stored lifecycle owner, and moves on to the free-form
 * scene. The position mapping fixes the order 0 to 6 that IssueItemListAdapter uses to place rows.
 */
package com.obnerex.community.feedbackui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.obnerex.community.R
import com.obnerex.community.activity.FeedbackActivity
import com.obnerex.community.databinding.FeedbackIssuesSceneBinding
import com.obnerex.community.feedbackui.model.FeedbackViewModel
import com.obnerex.community.feedbackui.model.FeedbackViewModel.IssueItem
import com.obnerex.community.feedbackui.model.Issue
import com.obnerex.community.scene.SceneDelegate

class IssuesScene(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: FeedbackViewModel
) : SceneDelegate() {

    override fun onBind(
        layoutInflater: LayoutInflater,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return FeedbackIssuesSceneBinding.inflate(
            layoutInflater,
            sceneRoot,
            false
        ).also {
            it.viewModel = viewModel
            it.scene = this
        }
    }

    /**
     * Each call builds a new adapter that registers its own observer on the issue items.
     */
    fun getAdapter() = IssueItemListAdapter(lifecycleOwner, viewModel.issueItems)

    fun onNext() = go(FeedbackActivity.FREE_FORM_SCENE)
}

/**
 * String resource id shown for the item's issue.
 */
val IssueItem.label: Int
    get() = when (issue) {
        Issue.AppCrashed -> R.string.feedback_issue_app_crashed
        Issue.AppNotResponding -> R.string.feedback_issue_app_not_responding
        Issue.UnableToLoad -> R.string.feedback_issue_unable_to_load
        Issue.UnableToLogIn -> R.string.feedback_issue_unable_to_log_in
        Issue.UnableToDismissSplashScreen -> R.string.feedback_issue_unable_to_dismiss_splash_screen
        Issue.StuckOnWhiteScreen -> R.string.feedback_issue_stuck_on_white_screen
        Issue.Other -> R.string.feedback_issue_other
    }

/**
 * Must stay a dense 0-based range so that every position below the adapter's item count finds an
 * item.
 */
internal val IssueItem.position: Int
    get() = when (issue) {
        Issue.AppCrashed -> 0
        Issue.AppNotResponding -> 1
        Issue.UnableToLoad -> 2
        Issue.UnableToLogIn -> 3
        Issue.UnableToDismissSplashScreen -> 4
        Issue.StuckOnWhiteScreen -> 5
        Issue.Other -> 6
    }
