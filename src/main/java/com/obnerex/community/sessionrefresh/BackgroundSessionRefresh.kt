package com.obnerex.community.sessionrefresh

/**
 * Pairs a background timestamp with an id that defaults to 0.
 */
data class BackgroundSessionRefresh(
    /**
     * Timestamp in ms of the most recent app background
     */
    var backgroundTimeMs: Long,
    var id: Long = 0
)
