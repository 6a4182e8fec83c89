/*
 * Drives the free-form feedback scene. Its binding is wired to the shared view model and to this
 * delegate, and it can open the privacy policy scene. Sending raises a busy flag and runs the
 * submission in a global coroutine. The scene closes only when the manager reports success. The
 * flag is cleared in every outcome with postValue, which accepts calls from any thread.
 */
package com.obnerex.community.feedbackui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.obnerex.community.activity.FeedbackActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.FeedbackFreeFormSceneBinding
import com.obnerex.community.feedback.FeedbackManager
import com.obnerex.community.feedbackui.model.FeedbackViewModel
import com.obnerex.community.scene.SceneDelegate

class FreeFormSceneDelegate(
    private val viewModel: FeedbackViewModel,
    private val feedbackManager: FeedbackManager
) : SceneDelegate() {

    override fun onBind(
        layoutInflater: LayoutInflater,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return FeedbackFreeFormSceneBinding.inflate(
            layoutInflater,
            sceneRoot,
            false
        ).also {
            it.viewModel = viewModel
            it.scene = this
        }
    }

    fun showPrivacyPolicy() = go(FeedbackActivity.PRIVACY_POLICY_SCENE)

    fun sendFeedback() {
        viewModel.isFeedbackSending.value = true
        GlobalServices.globalLaunch {
            // The non-null assertions require the selected issues, free-form text and opt-in flag
            // to hold values before sending.
            if (
                feedbackManager.sendFeedback(
                    selectedIssues = viewModel.selectedIssues.value!!,
                    freeformFeedback = viewModel.freeFormFeedback.value!!,
                    hasOptedInToContact = viewModel.hasOptedInToContact.value!!
                )
            ) {
                finish()
            }
            viewModel.isFeedbackSending.postValue(false)
        }
    }
}
