package com.obnerex.community.marker

/**
 * Whether [start] restarts a marker that has already been started.
 */
enum class StartMode {
    /**
     * Starts the marker again even when it is already started.
     */
    Always,
    /**
     * Leaves an already started marker as it is.
     */
    IfNotStarted,
}
