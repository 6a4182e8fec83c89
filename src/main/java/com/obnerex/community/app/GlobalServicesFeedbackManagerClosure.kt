/*
 * Builds the FeedbackManager from seven GlobalServices properties, so first use forces each of
 * them, including both log components.
 */
package com.obnerex.community.app

import com.obnerex.community.feedback.FeedbackManager

internal object GlobalServicesFeedbackManagerClosure : () -> FeedbackManager {
  override fun invoke(): FeedbackManager = FeedbackManager(
    GlobalServices.application,
    GlobalServices.facade,
    GlobalServices.userManager,
    GlobalServices.logger,
    GlobalServices.appCenterLogUploader,
    GlobalServices.localLogConsumer,
    GlobalServices.markerScope,
  )
}
