/*
 * Builds CommunityUserManager around sdkManager, so the first userManager read also builds
 * sdkManager.
 */
package com.obnerex.community.app

import com.obnerex.community.sdk.CommunityUserManager

internal object GlobalServicesLazyUserManagerClosure : () -> CommunityUserManager {
  override fun invoke(): CommunityUserManager = CommunityUserManager(GlobalServices.sdkManager)
}
