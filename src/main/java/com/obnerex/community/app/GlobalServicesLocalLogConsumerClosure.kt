/*
 * Builds the local log consumer; first use forces application, facade, userManager and
 * playgroundManager, the last of which opens boxStore for Playground builds.
 */
package com.obnerex.community.app

import com.obnerex.community.feedback.CommunityLocalLogConsumer

internal object GlobalServicesLocalLogConsumerClosure : () -> CommunityLocalLogConsumer {
  override fun invoke(): CommunityLocalLogConsumer = CommunityLocalLogConsumer(
    application = GlobalServices.application,
    facade = GlobalServices.facade,
    userManager = GlobalServices.userManager,
    playgroundManager = GlobalServices.playgroundManager,
  )
}
