/*
 * Holds one session's id, start and end times, and row key.
 */
package com.obnerex.community.ailtn

data class Session(var sessionId: String, var startTimeMs: Long, var endTimeMs: Long, var id: Long = 0)
