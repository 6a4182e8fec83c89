/*
 * Builds ManagedUrlManagerImpl from facade, the managed URL source and the current community URL
 * flow, building each on first use.
 */
package com.obnerex.community.app

import com.obnerex.community.uri.ManagedUrlManagerImpl

internal object GlobalServicesManagedUrlManagerClosure : () -> ManagedUrlManagerImpl {
  override fun invoke(): ManagedUrlManagerImpl = ManagedUrlManagerImpl(
    GlobalServices.facade,
    GlobalServices.managedUrlSource,
    GlobalServices.currentCommunityUrl
  )
}
