package com.obnerex.community.startgate

/**
 * Represents an [Action] that triggers some subsequent business logic.
 */
sealed class Action {

    /**
     * Presents the user a selection list of communities.
     */
    object SelectCommunity : Action()

    /**
     * Shows the community; [wasRefreshed] tells whether it was refreshed.
     */
    data class ShowCommunity(val wasRefreshed: Boolean): Action()

}
