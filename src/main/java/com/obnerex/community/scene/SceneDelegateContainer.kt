/*
 * Builds and caches one transition Scene per tag the first time that tag is requested. Building
 * injects the manager into the delegate, inflates its binding, attaches the lifecycle owner and
 * wires enter and exit actions to the delegate's hooks.
 */
package com.obnerex.community.scene

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.transition.Scene
import com.obnerex.community.R

internal class SceneDelegateContainer(
    private val sceneManager: SceneManager,
    private val layoutInflater: LayoutInflater,
    private val lifecycleOwner: LifecycleOwner,
    private val sceneRoot: ViewGroup,
    private val sceneDelegates: Map<Int, SceneDelegate>
) {
    private val scenes = mutableMapOf<Int, Scene>()

    fun get(tag: Int): Scene {
        // A cached scene is returned as is, so onBind runs at most once per tag for this
        // container.
        return scenes[tag] ?: run {
            // An unknown tag fails with IllegalStateException.
            val sceneDelegate = checkNotNull(this.sceneDelegates[tag]) { "No scene found for tag: $tag" }
            sceneDelegate.sceneManager = sceneManager
            val binding = sceneDelegate.onBind(layoutInflater, sceneRoot)
            binding.lifecycleOwner = lifecycleOwner
            Scene(sceneRoot, binding.root).also { scene ->
                scenes[tag] = scene
                scene.setEnterAction {
                    // SceneManager.currentTag reads this tag back to learn which scene is showing.
                    scene.sceneRoot.setTag(R.id.scene_delegate_manager_tag, tag)
                    sceneDelegate.onEnter()
                }
                scene.setExitAction {
                    sceneDelegate.onExit()
                }
            }
        }
    }
}
