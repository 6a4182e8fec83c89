/*
 * Returns the GlobalMarkerScope object itself, so every caller shares one instance.
 */
package com.obnerex.community.app

import com.obnerex.community.marker.GlobalMarkerScope

internal object GlobalServicesMarkerScopeClosure : () -> GlobalMarkerScope {
  override fun invoke(): GlobalMarkerScope = GlobalMarkerScope
}
