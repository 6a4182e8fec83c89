/*
 * Switches between scene delegates inside one view group of an activity. On ON_CREATE it registers
 * with the saved-state registry, restores the history and enters the saved or first scene. enter
 * and go push the shown tag before switching, and onBack pops one to return.
 */
package com.obnerex.community.scene

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.savedstate.SavedStateRegistry
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.obnerex.community.R

class SceneManager(
    private val activity: ComponentActivity,
    private val sceneRootId: Int,
    private val maybeFirst: Int?,
    scenesBlock: () -> List<Pair<Int, SceneDelegate>>
) : SceneDelegateNavigator, SavedStateRegistry.SavedStateProvider {
    private val sceneDelegateHistory = SceneDelegateHistory()
    /**
     * Resolved on first use; a missing view id throws NullPointerException.
     */
    private val sceneRoot by lazy { activity.findViewById<ViewGroup>(sceneRootId)!! }
    private val scenes by lazy { scenesBlock().toMap() }
    private val sceneDelegateContainer by lazy {
        SceneDelegateContainer(
            sceneManager = this,
            layoutInflater = activity.layoutInflater,
            lifecycleOwner = activity,
            sceneRoot = sceneRoot,
            sceneDelegates = scenes
        )
    }
    /**
     * Falls back to the first key of the delegate list, whose order toMap keeps; an empty list
     * throws.
     */
    private val first: Int get() = maybeFirst ?: scenes.keys.first()

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                activity.savedStateRegistry.apply {
                    registerSavedStateProvider(PROVIDER_KEY, this@SceneManager)
                    restoreState(consumeRestoredStateForKey(PROVIDER_KEY))
                }
            }
        })
    }

    private val currentTag: Int? get() {
        return (Scene.getCurrentScene(sceneRoot) ?: return null).sceneRoot.getTag(R.id.scene_delegate_manager_tag) as Int
    }

    override fun enter(tag: Int) {
        sceneDelegateHistory.push(currentTag)
        // Scene.enter applies the scene without animation, whereas go animates through
        // TransitionManager.
        sceneDelegateContainer.get(tag).enter()
    }

    override fun go(tag: Int) {
        sceneDelegateHistory.push(currentTag)
        TransitionManager.go(sceneDelegateContainer.get(tag))
    }

    override fun back() {
        // History is popped only when onBack runs, not here.
        activity.onBackPressed()
    }

    override fun finish() {
        activity.finish()
    }

    /**
     * Going to a popped tag pushes nothing; false means the history was empty.
     */
    fun onBack(): Boolean {
        sceneDelegateHistory.pop()?.let { tag ->
            TransitionManager.go(sceneDelegateContainer.get(tag))
            return true
        } ?: return false
    }

    private fun restoreState(bundle: Bundle?) {
        sceneDelegateHistory.restoreState(bundle)
        // getInt yields 0 for an absent key, so only a null bundle selects the first scene.
        when (val tag = bundle?.getInt(CURRENT_TAG_EXTRA)) {
            null -> enter(first)
            else -> enter(tag)
        }
    }

    override fun saveState(): Bundle = sceneDelegateHistory.saveState().also {
        currentTag?.let { currentTag ->
            it.putInt(CURRENT_TAG_EXTRA, currentTag)
        }
    }
}

private const val CURRENT_TAG_EXTRA = "current_tag"
private const val PROVIDER_KEY = "scene_delegate_manager"

fun ComponentActivity.sceneManager(
    @IdRes sceneRootId: Int = R.id.sceneRoot,
    @IdRes first: Int? = null,
    block: () -> List<Pair<Int, SceneDelegate>>
): SceneManager {
    return SceneManager(this, sceneRootId, first, block)
}
