/*
 * Navigation operations shared by scene delegates and the manager that carries them out.
 */
package com.obnerex.community.scene

interface SceneDelegateNavigator {
    fun enter(tag: Int)
    fun go(tag: Int)
    fun back()
    fun finish()
}
