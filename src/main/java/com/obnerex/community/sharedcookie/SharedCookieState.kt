/*
 * Load carries the starting URL, while Success carries the finished page's location and title.
 */
package com.obnerex.community.sharedcookie

sealed class SharedCookieState {

    data class Load(
        val url: String
    ) : SharedCookieState()

    data class Success(
        val location: String?,
        val title: String?
    ) : SharedCookieState()
}
