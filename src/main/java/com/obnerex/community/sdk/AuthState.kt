/*
 * Names the three authentication states, with LoggingOut between logged in and not logged in.
 */
package com.obnerex.community.sdk

enum class AuthState {
    NotLoggedIn,
    LoggingOut,
    IsLoggedIn
}
