package com.obnerex.community.scene

import androidx.activity.ComponentActivity
import androidx.annotation.IdRes

import com.obnerex.community.R

private const val CURRENT_TAG_EXTRA = "current_tag"
private const val PROVIDER_KEY = "scene_delegate_manager"

fun ComponentActivity.sceneManager(
    @IdRes sceneRootId: Int = R.id.sceneRoot,
    @IdRes first: Int? = null,
    block: () -> List<Pair<Int, SceneDelegate>>
): SceneManager {
    return SceneManager(this, sceneRootId, first, block)
}
