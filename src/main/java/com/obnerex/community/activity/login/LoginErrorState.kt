package com.obnerex.community.activity.login

/**
 * A problem seen while the login page was loading
 */
internal enum class LoginErrorState {
    /**
     * The community itself, rather than its login page, was loaded in the login activity
     */
    CommunityLoadedInLoginActivity,
}
