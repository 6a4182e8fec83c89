/*
 * Walks the session table through its queries using times in milliseconds and a 15,000 ms
 * background limit. A session starts at 1,000 and pauses at 2,000. A check at 16,000 comes only
 * 14,000 later, so the session stays active. After a pause at 20,000, a check at 35,000 comes
 * 15,000 later, which ends the first session with end time 20,000 and starts "third".
 */
package com.obnerex.community.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlobalDatabaseTest {

    @Test
    fun aSessionStartsPausesAndANewOneBeginsAfterTheBackgroundTime() {
        // A null name gives an in-memory database, so each run starts empty.
        val driver = AndroidSqliteDriver(GlobalDatabase.schema, RuntimeEnvironment.getApplication(), null)
        val sessionQueries = GlobalDatabase(driver).sessionQueries
        var lastInactiveChanges = 0
        // SqlDelight notifies this listener after writes to the tables the last-inactive query
        // reads.
        sessionQueries.selectLastInactive().addListener(object : Query.Listener {
            override fun queryResultsChanged() { lastInactiveChanges++ }
        })

        sessionQueries.endOlderThan(endTimeMs = 1_000, minBackgroundTimeMs = 15_000, nextUuid = "first")
        sessionQueries.pause(endTime = 2_000)
        sessionQueries.endOlderThan(endTimeMs = 16_000, minBackgroundTimeMs = 15_000, nextUuid = "second")
        assertEquals("first", sessionQueries.selectActive().executeAsOne().uuid)
        assertNull(sessionQueries.selectLastInactive().executeAsOneOrNull())

        sessionQueries.pause(endTime = 20_000)
        sessionQueries.endOlderThan(endTimeMs = 35_000, minBackgroundTimeMs = 15_000, nextUuid = "third")
        assertEquals("third", sessionQueries.selectActive().executeAsOne().uuid)
        val ended = sessionQueries.selectLastInactive().executeAsOne()
        assertEquals(listOf("first", 1_000L, 20_000L), listOf(ended.uuid, ended.startTimeMs, ended.endTimeMs))
        // One notification per mutating call, three endOlderThan and two pause, whether or not a
        // call changed a row.
        assertEquals(5, lastInactiveChanges)

        sessionQueries.purgeInactive()
        assertNull(sessionQueries.selectLastInactive().executeAsOneOrNull())
    }
}
