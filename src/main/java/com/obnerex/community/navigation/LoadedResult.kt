package com.obnerex.community.navigation

import java.net.URI

/** Representation of a request that has already been successfully loaded */
sealed class LoadedResult {
  data class PageUrl(val url: URI) : LoadedResult()

  /**
   * Unlike [LoadRequest.PageRef], this keeps only the page reference and no start page.
   */
  data class PageRef(val pageRef: String) : LoadedResult()
}
