/*
 * Tells whether a tab index is the overflow tab of an experience that supports overflow.
 */
package com.obnerex.community.navigation

internal class TabNavigator2IsOverflowTabClosure(private val experience: Experience.OverflowSupported) : (Int) -> Boolean {
    override fun invoke(idx: Int): Boolean {
        return idx == experience.overflowIdx
    }
}
