package com.obnerex.community.navigation

/** What the toolbar's back navigation does in [TabNavigator2]. */
internal enum class BackMode {
    /** Goes back to the previously shown tab. */
    BackShowsNavigation,

    /** Leaves the app, as it was entered by a deep link or a notification. */
    BackExits
}
