/*
 * Builds DevActionManager, passing the login server, user and playground managers as Lazy holders
 * so they stay unbuilt, while facade, marketingCloudManager and globalScope are read immediately.
 */
package com.obnerex.community.app

import com.obnerex.community.sdk.DevActionManager

internal object GlobalServicesLazyDevActionManagerClosure : () -> DevActionManager {
  override fun invoke(): DevActionManager = DevActionManager(
    GlobalServices.application,
    GlobalServices.facade,
    GlobalServices.lazyLoginServerManager,
    GlobalServices.lazyUserManager,
    GlobalServices.lazyPlaygroundManager,
    GlobalServices.marketingCloudManager,
    GlobalServices.globalScope
  )
}
