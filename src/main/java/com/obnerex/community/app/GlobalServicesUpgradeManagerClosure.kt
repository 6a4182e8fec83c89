/*
 * Builds UpgradeManager from the Application's globalData, so application must be set.
 */
package com.obnerex.community.app

internal object GlobalServicesUpgradeManagerClosure : () -> UpgradeManager {
  override fun invoke(): UpgradeManager = UpgradeManager(GlobalServices.application.globalData)
}
