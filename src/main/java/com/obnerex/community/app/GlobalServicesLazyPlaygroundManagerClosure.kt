/*
 * Picks the PlaygroundManager implementation from the facade's build type, so facade is always
 * built first.
 */
package com.obnerex.community.app

import com.meltafen.facade.extensions.buildTypeX
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.PlaygroundManagerForPlayground
import com.obnerex.community.playground.PlaygroundManagerForPublisher

import com.meltafen.facade.extensions.BuildTypeX

internal object GlobalServicesLazyPlaygroundManagerClosure : () -> PlaygroundManager {
  override fun invoke(): PlaygroundManager =
    when (val buildTypeX = GlobalServices.facade.buildTypeX) {
      is BuildTypeX.Publisher -> PlaygroundManagerForPublisher(
        buildTypeX = buildTypeX,
        bootConfig = GlobalServices.bootConfig,
        sdkManager = GlobalServices.sdkManager
      )
      is BuildTypeX.Playground -> PlaygroundManagerForPlayground(
        boxStore = GlobalServices.boxStore,
        mode = buildTypeX
      )
    }
}
