/*
 * Holds a community's site URL, login URL and name; id defaults to 0L.
 */
package com.obnerex.community.playground

import java.net.URI

data class ValidCommunity(
    var communityUrl: URI,
    var loginUrl: URI,
    var name: String,
    var id: Long = 0L
) : PlaygroundCommunity() {
}
