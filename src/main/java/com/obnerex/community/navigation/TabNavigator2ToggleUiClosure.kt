package com.obnerex.community.navigation

internal class TabNavigator2ToggleUiClosure(private val experience: Experience) : (Int) -> Boolean {
    override fun invoke(idx: Int): Boolean {
        return idx == (experience as Experience.OverflowSupported).overflowIdx
    }
}
