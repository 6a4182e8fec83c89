package com.obnerex.community.coroutine

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Default buffer holds one value and drops the oldest, so emit never suspends; values emitted
 * while nothing collects are lost.
 */
class PrioritizedLatestFlow<T>(
  flow: MutableSharedFlow<T> =
    MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
) : MutableSharedFlow<T> by flow {

  // Runs block for each value, cancelling the previous run once a newer value arrives, then re-emits the value.
  fun prioritizeLatest(block: suspend (T) -> Unit): Flow<T> =
    transformLatest {
      emitAll(flow {
        block(it)
        emit(it)
      })
    }
}
