package com.obnerex.community.app

internal object GlobalServicesMarketingCloudManagerClosure2 : () -> MarketingCloudManager {
  override fun invoke(): MarketingCloudManager = MarketingCloudManager(
    application = GlobalServices.application,
    lazyManager = GlobalServices.sdkManager,
    lazyUserManager = GlobalServices.userManager,
    features = GlobalServices.facade.features.marketingCloud,
    markerScope = GlobalServices.markerScope,
  )
}
