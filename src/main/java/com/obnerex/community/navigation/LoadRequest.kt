package com.obnerex.community.navigation

import java.net.URI

/**
 * [LoadRequest] acts as an interface between the [UrlLoaderManager]'s IO responsibilities and
 * whatever navigation logic is necessary to verify and complete load requests consumable via the
 * [UrlLoaderManager]
 */
sealed class LoadRequest {
  /** Loads a page from some path */
  data class PageUrl(val url: URI) : LoadRequest()

  /**
   * Loads a page by setting a pathname on the window and using the dom to find the anchor that
   * points to this
   */
  data class PageRef(val pageRef: String, val startPage: URI) : LoadRequest()
}
