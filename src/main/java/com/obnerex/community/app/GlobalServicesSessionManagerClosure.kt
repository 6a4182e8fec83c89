/*
 * Builds SessionManagerImpl over the global database's sessionQueries, so first use opens that
 * database and builds globalScope, androidTime and markerScope.
 */
package com.obnerex.community.app

import com.obnerex.community.ailtn.SessionManagerImpl

internal object GlobalServicesSessionManagerClosure : () -> SessionManagerImpl {
  override fun invoke(): SessionManagerImpl = SessionManagerImpl(
    sessionQueries = GlobalServices.database.sessionQueries,
    scope = GlobalServices.globalScope,
    androidTime = GlobalServices.androidTime,
    markerScope = GlobalServices.markerScope,
  )
}
