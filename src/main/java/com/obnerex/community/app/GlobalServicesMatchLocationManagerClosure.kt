/*
 * Builds MatchLocationManagerImpl on top of managedUrlManager, which in turn pulls in the managed
 * URL source and facade.
 */
package com.obnerex.community.app

import com.obnerex.community.uri.MatchLocationManagerImpl

internal object GlobalServicesMatchLocationManagerClosure : () -> MatchLocationManagerImpl {
  override fun invoke(): MatchLocationManagerImpl = MatchLocationManagerImpl(
    managedUrlManager = GlobalServices.managedUrlManager
  )
}
