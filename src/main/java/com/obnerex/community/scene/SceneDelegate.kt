/*
 * Base for one screen managed by SceneManager: subclasses inflate their binding in onBind and may
 * hook onEnter and onExit, while the navigation calls forward to the injected manager.
 */
package com.obnerex.community.scene

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

abstract class SceneDelegate : SceneDelegateNavigator {
    /**
     * Set by SceneDelegateContainer before onBind; navigating earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var sceneManager: SceneManager

    override fun enter(tag: Int) {
        sceneManager.enter(tag)
    }

    override fun go(tag: Int) {
        sceneManager.go(tag)
    }

    override fun back() {
        sceneManager.back()
    }

    override fun finish() {
        sceneManager.finish()
    }

    open fun onEnter() { /* NO-OP */ }

    open fun onExit() { /* NO-OP */ }

    abstract fun onBind(
        layoutInflater: LayoutInflater,
        sceneRoot: ViewGroup
    ): ViewDataBinding
}
