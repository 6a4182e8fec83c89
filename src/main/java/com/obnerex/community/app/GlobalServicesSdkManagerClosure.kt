/*
 * Builds CommunitySDKManager; only application and facade are read immediately, while the dev
 * action, user, drawer, logger and login server managers are handed over as Lazy holders. Those
 * holders let the logger and user manager, whose own closures read sdkManager, be built later.
 */
package com.obnerex.community.app

import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.sdk.CommunitySDKManager

internal object GlobalServicesSdkManagerClosure : () -> CommunitySDKManager {
  override fun invoke(): CommunitySDKManager = CommunitySDKManager(
    context = GlobalServices.application,
    mainActivity = CommunitiesWebviewActivity::class.java,
    loginActivity = CommunitiesLoginActivity::class.java,
    application = GlobalServices.application,
    lazyDevActionManager = GlobalServices.lazyDevActionManager,
    facade = GlobalServices.facade,
    lazyUserManager = GlobalServices.lazyUserManager,
    lazyDrawerManager = GlobalServices.lazyDrawerManager,
    lazyLogger = GlobalServices.lazyLogger,
    lazyLoginServerManager = GlobalServices.lazyLoginServerManager
  )
}
