/*
 * Shows the privacy policy scene. It inflates its binding without attaching it to the scene root
 * and gives the layout a reference to this delegate, with no view model.
 */
package com.obnerex.community.feedbackui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.obnerex.community.databinding.FeedbackPolicyScreenBinding
import com.obnerex.community.scene.SceneDelegate

class PrivacyPolicySceneDelegate : SceneDelegate() {
    override fun onBind(
        layoutInflater: LayoutInflater,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return FeedbackPolicyScreenBinding.inflate(
            layoutInflater,
            sceneRoot,
            false
        ).also {
            it.scene = this
        }
    }
}
