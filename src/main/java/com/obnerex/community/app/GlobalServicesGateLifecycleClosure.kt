/*
 * Builds a GateLifecycleImpl with no arguments, reading no other GlobalServices property.
 */
package com.obnerex.community.app

import com.obnerex.community.startgate.GateLifecycleImpl

internal object GlobalServicesGateLifecycleClosure : () -> GateLifecycleImpl {
  override fun invoke(): GateLifecycleImpl = GateLifecycleImpl()
}
