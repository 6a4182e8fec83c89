/*
 * Builds MarketingCloudManager; the marketingCloud argument is read once from facade.features when
 * the manager is first built.
 */
package com.obnerex.community.app

internal object GlobalServicesMarketingCloudManagerClosure : () -> MarketingCloudManager {
  override fun invoke(): MarketingCloudManager = MarketingCloudManager(
    application = GlobalServices.application,
    sdkManager = GlobalServices.sdkManager,
    userManager = GlobalServices.userManager,
    marketingCloud = GlobalServices.facade.features.marketingCloud,
    markerScope = GlobalServices.markerScope,
  )
}
