/*
 * Keeps a stack of previously shown scene tags and saves it to, or restores it from, a Bundle as
 * an integer list.
 */
package com.obnerex.community.scene

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

private const val SCENE_HISTORY_EXTRA = "scene_history"

internal class SceneDelegateHistory: SavedStateRegistry.SavedStateProvider {
    private val sceneHistory = mutableListOf<Int>()

    fun push(tag: Int?) {
        // A null tag, meaning no scene was showing, is dropped, so the stack holds only real tags.
        tag ?: return
        sceneHistory += tag
    }

    fun pop(): Int? {
        return if (sceneHistory.size > 0) {
            sceneHistory.removeAt(sceneHistory.lastIndex)
        } else {
            null
        }
    }

    fun restoreState(bundle: Bundle?) {
        // A missing bundle or key leaves the stack untouched; otherwise it is replaced wholesale.
        val inputSceneHistory = bundle?.getIntegerArrayList(SCENE_HISTORY_EXTRA) ?: return
        sceneHistory.clear()
        sceneHistory += inputSceneHistory
    }

    override fun saveState(): Bundle {
        // A copy is stored, so later pushes and pops do not alter the saved bundle.
        return bundleOf(
            SCENE_HISTORY_EXTRA to ArrayList(sceneHistory)
        )
    }
}
