/*
 * Maps each URL kind to a rewrite of a URI: Any returns it unchanged, while Community and Login
 * apply the matching extension conversions.
 */
package com.obnerex.community.activity

import com.meltafen.facade.extensions.toCommunity
import com.meltafen.facade.extensions.toLogin
import java.net.URI

enum class UrlType(internal val attrIdx: Int) {
    Any(0),
    Community(1),
    Login(2);

    fun convert(url: URI): URI = when (this) {
        Any -> url
        Community -> url.toCommunity
        Login -> url.toLogin
    }
}
