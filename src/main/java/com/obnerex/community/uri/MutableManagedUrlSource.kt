/*
 * Extends ManagedUrlSource with a way to swap in a new set of patterns wholesale.
 */
package com.obnerex.community.uri

interface MutableManagedUrlSource: ManagedUrlSource {
  fun replace(source: ManagedUrlPatterns)
}
