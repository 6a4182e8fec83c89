package com.obnerex.community.navigation

/**
 * A [FreezeCandidate] is a combination of MenuItem and NavContext metadata, along with whether it
 * should be preloaded.
 */
data class FreezeCandidate(
  val navContext: NavContext,
  val menuItem: MenuItem,
  val shouldPreload: Boolean
)
