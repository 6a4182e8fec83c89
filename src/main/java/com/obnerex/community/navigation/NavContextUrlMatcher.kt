/*
 * Maps a URL to the index of the navigation context that should show it, comparing locations with
 * query parameters removed.
 */
package com.obnerex.community.navigation

import com.obnerex.community.uri.withoutQueryParams
import java.net.URI

class NavContextUrlMatcher(private val navContextManager: NavContextManager) : UrlMatcher {
  override fun indexOf(url: URI): Int =
    when (val experience = navContextManager.experience) {
      is Experience.OverflowSupported ->
        navContextManager.indexOfFirst { context ->
          context.location?.let { location -> isMatch(location, url) } == true
        }.let { index ->
          if (index == -1) {
            // When no context location matches, the URL falls back to the experience's overflow
            // index.
            experience.overflowIdx
          } else {
            index
          }
        }
      // With a single context, every URL maps to index 0.
      Experience.SingleContext -> 0
    }

  override fun isMatch(first: URI, second: URI): Boolean =
    first.withoutQueryParams == second.withoutQueryParams
}
