/*
 * Holds one session row with start and optional end times in milliseconds, printed as a multi-line
 * block.
 */
package com.obnerex.community.ailtn.data

import kotlin.text.trimMargin

data class Session(
    val id: Long,
    val uuid: String,
    val startTimeMs: Long,
    val endTimeMs: Long?,
    val isActive: Boolean
) {
    override fun toString(): String {
        // trimMargin strips each line up to its pipe.
        return """|Session [
                  |  id: $id
                  |  uuid: $uuid
                  |  startTimeMs: $startTimeMs
                  |  endTimeMs: $endTimeMs
                  |  isActive: $isActive
                  |]""".trimMargin()
    }
}
