package com.obnerex.community.feedbackui.model

/**
 * The problems a user can report with their feedback, in the order they are listed.
 */
enum class Issue {
    /**
     * The order here is the order shown, so add new entries where they should appear.
     */
    AppCrashed,
    AppNotResponding,
    UnableToLoad,
    UnableToLogIn,
    UnableToDismissSplashScreen,
    StuckOnWhiteScreen,
    Other,
}
