/*
 * Stores the startup state in a StateFlow, so a flow from onEach delivers the current event once
 * collected, then each later change.
 */
package com.obnerex.community.startgate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

class GateLifecycleImpl : GateLifecycle {

    /**
     * Setting a value equal to the current one emits nothing, because a StateFlow skips
     * duplicates.
     */
    private val stateFlow = MutableStateFlow(GateEvent.UNINITIALIZED)

    override var state: GateEvent
        get() = stateFlow.value
        set(value) { stateFlow.value = value }

    override fun onEach(subscriber: suspend (GateEvent) -> Unit): Flow<GateEvent> =
        stateFlow.onEach(subscriber)

}
