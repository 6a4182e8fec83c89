/*
 * Exposes the current set of managed URL patterns through a read-only property.
 */
package com.obnerex.community.uri

interface ManagedUrlSource {
  val current: ManagedUrlPatterns
}
