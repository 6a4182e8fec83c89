/*
 * Hands back the AppScope object, so every call yields that same instance.
 */
package com.obnerex.community.app

internal object GlobalServicesGlobalScopeClosure : () -> AppScope {
  override fun invoke(): AppScope = AppScope
}
