@file:JvmName("GateLifecycleKt")

package com.obnerex.community.startgate

import com.obnerex.community.app.GlobalServices
import kotlinx.coroutines.flow.Flow

/**
 * Collects and logs each [GateEvent] event of this lifecycle globally.
 */
fun GateLifecycle.logForever() {
    // onEach alone subscribes nothing; events are logged only once this flow is collected.
    val log: Flow<GateEvent> = onEach {
        GlobalServices.logger.i(it.name)
    }
    GlobalServices.globalCollect(log)
}
