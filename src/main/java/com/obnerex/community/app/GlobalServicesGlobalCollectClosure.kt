/*
 * Serves as the suspend block that globalCollect(flow) launches; it ignores the given scope and
 * suspends until the flow completes or fails.
 */
package com.obnerex.community.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * Collects [flow] to completion, discarding its values.
 */
internal class GlobalServicesGlobalCollectClosure(
  private val flow: Flow<*>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    flow.collect()
  }
}
