package com.obnerex.community.app

internal object GlobalServicesGlobalScopeClosure2 : () -> AppScope {
  override fun invoke(): AppScope = AppScope
}
