package com.obnerex.community.app

import com.obnerex.community.activity.CommunitiesLoginActivity
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.sdk.CommunitySDKManager

internal object GlobalServicesSdkManagerClosure2 : () -> CommunitySDKManager {
  override fun invoke(): CommunitySDKManager = CommunitySDKManager(
    context = GlobalServices.application,
    webviewActivity = CommunitiesWebviewActivity::class.java,
    loginActivity = CommunitiesLoginActivity::class.java,
    application = GlobalServices.application,
    devActionManager = GlobalServices.lazyDevActionManager,
    facade = GlobalServices.facade,
    userManager = GlobalServices.lazyUserManager,
    drawerManager = GlobalServices.lazyDrawerManager,
    logger = GlobalServices.lazyLogger,
    loginServerManager = GlobalServices.lazyLoginServerManager
  )
}
