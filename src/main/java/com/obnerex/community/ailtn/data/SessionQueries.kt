/*
 * Declares session queries that run in Transacter transactions. Each select comes in two forms:
 * one returns Session rows, and the other passes the five columns to a caller's mapper.
 */
package com.obnerex.community.ailtn.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SessionQueries : Transacter {
    fun endOlderThan(
        endTimeMs: Long?,
        minBackgroundTimeMs: Long?,
        nextUuid: String
    )

    fun pause(endTime: Long?)

    fun purgeInactive()

    fun selectActive(): Query<Session>

    /**
     * The mapper arguments follow the order of Session's constructor.
     */
    fun <T : Any> selectActive(mapper: (
        id: Long,
        uuid: String,
        startTimeMs: Long,
        endTimeMs: Long?,
        isActive: Boolean
    ) -> T): Query<T>

    fun selectLastInactive(): Query<Session>

    fun <T : Any> selectLastInactive(mapper: (
        id: Long,
        uuid: String,
        startTimeMs: Long,
        endTimeMs: Long?,
        isActive: Boolean
    ) -> T): Query<T>
}
