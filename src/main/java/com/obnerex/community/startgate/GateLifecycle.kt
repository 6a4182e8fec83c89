package com.obnerex.community.startgate

import kotlinx.coroutines.flow.Flow

/**
 * Tracks the latest startup event and exposes it to subscribers as a Flow.
 */
interface GateLifecycle {

    /**
     * The current state of the activities during startup.
     */
    var state: GateEvent

    /**
     * Returns a [Flow] that calls the specified unit [subscriber] for every [GateEvent] event.
     */
    fun onEach(subscriber: suspend (GateEvent) -> Unit): Flow<GateEvent>
}
