package com.obnerex.community.navigation

import java.net.URI

/**
 * [FrontDoorManager] manages the front door request, returning the URL to load in place of the
 * given one when a front door is needed.
 */
interface FrontDoorManager {
  /**
   * Callers should load the returned URI rather than the one passed in.
   */
  fun frontDoorIfNeeded(url: URI): URI
}
