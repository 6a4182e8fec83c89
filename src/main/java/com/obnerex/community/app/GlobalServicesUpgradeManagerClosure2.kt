package com.obnerex.community.app

internal object GlobalServicesUpgradeManagerClosure2 : () -> UpgradeManager {
  override fun invoke(): UpgradeManager = UpgradeManager(GlobalServices.application.globalData)
}
