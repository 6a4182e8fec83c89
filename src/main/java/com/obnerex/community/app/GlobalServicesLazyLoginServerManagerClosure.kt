/*
 * Builds CommunityLoginServerManager from the Application alone, so no other service has to be
 * built first.
 */
package com.obnerex.community.app

import com.obnerex.community.sdk.CommunityLoginServerManager

internal object GlobalServicesLazyLoginServerManagerClosure : () -> CommunityLoginServerManager {
  override fun invoke(): CommunityLoginServerManager = CommunityLoginServerManager(GlobalServices.application)
}
