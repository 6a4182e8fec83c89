/*
 * Hosts the feedback flow in one activity that shows the feedback_screen layout. A scene manager
 * pairs three numbered scenes: issues, free-form and privacy policy. The issues and free-form
 * scenes share the activity's FeedbackViewModel. Back presses go to the manager first.
 */
package com.obnerex.community.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.feedbackui.FreeFormSceneDelegate
import com.obnerex.community.feedbackui.IssuesScene
import com.obnerex.community.feedbackui.PrivacyPolicySceneDelegate
import com.obnerex.community.feedbackui.model.FeedbackViewModel
import com.obnerex.community.scene.sceneManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

internal class FeedbackActivity : ComponentActivity(), CoroutineScope by MainScope() {
    companion object {
        /**
         * These ids are the keys paired with each scene in the manager's list below.
         */
        const val ISSUES_SCENE = 0
        const val FREE_FORM_SCENE = 1
        const val PRIVACY_POLICY_SCENE = 2
    }

    private val viewModel by viewModels<FeedbackViewModel>()
    /**
     * The free-form scene also gets the global feedback manager. The privacy policy scene needs no
     * shared state.
     */
    private val sceneManager = sceneManager {
        listOf(
            ISSUES_SCENE to IssuesScene(this@FeedbackActivity, viewModel),
            FREE_FORM_SCENE to FreeFormSceneDelegate(
                viewModel,
                GlobalServices.feedbackManager,
            ),
            PRIVACY_POLICY_SCENE to PrivacyPolicySceneDelegate(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_screen)
    }

    override fun onBackPressed() {
        // The activity logs and does the default back, which leaves it, only when the scene
        // manager reports that it did not handle back.
        if (sceneManager.onBack().not()) {
            GlobalServices.logger.i("Backing out of the feedback activity.")
            super.onBackPressed()
        }
    }
}
