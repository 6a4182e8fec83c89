package com.obnerex.community.app

import com.obnerex.community.startgate.GateLifecycleImpl

internal object GlobalServicesGateLifecylceClosure2 : () -> GateLifecycleImpl {
  override fun invoke(): GateLifecycleImpl = GateLifecycleImpl()
}
