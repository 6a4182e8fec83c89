/*
 * A predicate that is true only for the tab index given at construction.
 */
package com.obnerex.community.navigation

internal class TabNavigator2IsShownTabClosure(private val showIdx: Int) : (Int) -> Boolean {
    override fun invoke(idx: Int): Boolean {
        return idx == showIdx
    }
}
