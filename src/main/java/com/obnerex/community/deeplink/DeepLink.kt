/*
 * Models the two kinds of deep link, a matched managed location or a raw page reference, each
 * carrying the Source it came from.
 */
package com.obnerex.community.deeplink

import com.obnerex.community.uri.Location2

sealed class DeepLink(open val source: Source) {

  data class Location(
    val location: Location2.Managed,
    override val source: Source
  ) : DeepLink(source)

  data class PageRef(
    val pageRef: String,
    override val source: Source
  ) : DeepLink(source)
}
