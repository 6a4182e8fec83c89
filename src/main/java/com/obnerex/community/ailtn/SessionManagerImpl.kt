/*
 * Tracks app sessions through SQLDelight queries and reports finished ones as markers. Callers
 * drive state with update and pause, which pass the current time to the queries, and update also
 * passes a fresh UUID; the queries decide which session is active. The active row is observed as a
 * shared flow that getCurrentSessionId reads. A separate collector started in init watches the
 * latest inactive row.
 */
package com.obnerex.community.ailtn

import com.obnerex.community.ailtn.data.SessionQueries
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * Sessions are created and updated with the [update] and [pause] methods.
 * If a session hasn't been seen in [minBackgroundTimeMs] or more, then a new session generation will occur.
 */
internal class SessionManagerImpl(
    private val sessionQueries: SessionQueries,
    scope: CoroutineScope,
    private val androidTime: AndroidTime,
    markerScope: MarkerScope<GlobalMarker>,
    private val minBackgroundTimeMs: Long = 15_000
) : SessionManager,
    MarkerScope<GlobalMarker> by markerScope,
    CoroutineScope by scope {
    /**
     * Eager sharing with replay 1 caches the latest active row from construction onward; deduping
     * by uuid ignores changes that only touch the same session's times.
     */
    private val activeSession = sessionQueries
        .selectActive()
        .asFlow()
        .mapToOneOrNull()
        .filterNotNull()
        .distinctUntilChangedBy { it.uuid }
        .shareIn(this, SharingStarted.Eagerly, replay = 1)

    init {
        // handle inactive session tracking
        sessionQueries.selectLastInactive()
            .asFlow()
            .mapToOneOrNull()
            .filterNotNull()
            .distinctUntilChangedBy { it.uuid }
            .onEach {
                // Duration is end minus start; for example, 16000 - 1000 gives 15000.
                mark(GlobalMarker.AppSession) {
                    setAttributes(
                        "sessionId" to it.uuid,
                        "durationInMs" to it.endTimeMs!! - it.startTimeMs
                    )
                }
            }
            .launchIn(this)
    }

    /**
     * Suspends until the store holds an active row, then returns its uuid.
     */
    override suspend fun getCurrentSessionId(): String = activeSession.first().uuid

    override fun purgeInactive() = sessionQueries.purgeInactive()

    /**
     * A new UUID is generated on every call; whether it is used depends on the endOlderThan query.
     */
    override fun update() {
        sessionQueries.endOlderThan(
            endTimeMs = now(),
            minBackgroundTimeMs = minBackgroundTimeMs,
            nextUuid = nextSessionId()
        )
    }

    override fun pause() {
        sessionQueries.pause(endTime = now())
    }

    private fun now() = androidTime.timeIntervalSince1970()

    private fun nextSessionId() = UUID.randomUUID().toString()
}
