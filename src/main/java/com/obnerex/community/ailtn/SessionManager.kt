package com.obnerex.community.ailtn

/**
 * Describes how to manage sessions and generate session ids.
 */
interface SessionManager {
    /**
     * Removes inactive sessions from the datastore.
     */
    fun purgeInactive()

    /**
     * Updates the session state with the current time, supplying a new session id to use
     * when a new session has to be started.
     */
    fun update()

    /**
     * Records the current time as the pause time of the active session.
     */
    fun pause()


    /**
     * Fetch the most recent active session id from the database. This is a coroutine and will suspend until
     * an active session is available.
     */
    suspend fun getCurrentSessionId(): String
}
