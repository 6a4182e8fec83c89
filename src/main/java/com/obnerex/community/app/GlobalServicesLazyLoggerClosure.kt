/*
 * Builds the CommunityLogger; lazyOf evaluates sdkManager right away, so creating the logger
 * creates sdkManager first.
 */
package com.obnerex.community.app

import com.obnerex.community.logging.CommunityLogger

internal object GlobalServicesLazyLoggerClosure : () -> CommunityLogger {
  override fun invoke(): CommunityLogger = CommunityLogger(lazyOf(GlobalServices.sdkManager))
}
