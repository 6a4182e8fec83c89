/*
 * Provides the process-wide marker scope for GlobalMarker, resolving the user manager only when
 * analytics is first needed.
 */
package com.obnerex.community.marker

import com.obnerex.community.app.GlobalServices

object GlobalMarkerScope : MarkerScope<GlobalMarker> {
    override val markerManager: MarkerManager<GlobalMarker> = MarkerManager(
        application = GlobalServices.application,
        lazyUserManager = lazy { GlobalServices.userManager },
    )
}
