package com.obnerex.community.app

import com.obnerex.community.uri.MatchLocationManagerImpl

internal object GlobalServicesMatchLocationManagerClosure2 : () -> MatchLocationManagerImpl {
  override fun invoke(): MatchLocationManagerImpl = MatchLocationManagerImpl(
    urlManager = GlobalServices.managedUrlManager
  )
}
