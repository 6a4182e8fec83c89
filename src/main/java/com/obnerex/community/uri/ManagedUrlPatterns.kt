/*
 * Holds four collections of managed URL patterns, one per category named by each property;
 * instances compare by value.
 */
package com.obnerex.community.uri

import com.obnerex.community.uri.ManagedUrlPatternResult.ManagedUrlPattern

data class ManagedUrlPatterns(
  val withinApp: Collection<ManagedUrlPattern>,
  val inAppBrowser: Collection<ManagedUrlPattern>,
  val externalBrowser: Collection<ManagedUrlPattern>,
  val inAppSharedCookieBrowser: Collection<ManagedUrlPattern>,
)
