/*
 * Builds UrlTestManagerImpl from the Application and enhancedDomainManager, creating the latter on
 * first use if needed.
 */
package com.obnerex.community.app

import com.obnerex.community.activity.UrlTestManagerImpl

internal object GlobalServicesUrlTestManagerClosure : () -> UrlTestManagerImpl {
  override fun invoke(): UrlTestManagerImpl = UrlTestManagerImpl(
    context = GlobalServices.application,
    enhancedDomainManager = GlobalServices.enhancedDomainManager
  )
}
