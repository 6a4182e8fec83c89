/*
 * Answers, possibly after suspending, whether a session refresh should run now.
 */
package com.obnerex.community.sessionrefresh

interface RefreshTrigger {
    suspend fun shouldRefresh(): Boolean
}
