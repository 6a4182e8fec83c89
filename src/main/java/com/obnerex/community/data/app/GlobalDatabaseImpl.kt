/*
 * Implements the session store on SQLDelight: one table of sessions, with reads exposed as
 * observable Query objects. GlobalDatabaseImpl wires a single SessionQueriesImpl to the driver.
 * Every write method in SessionQueriesImpl calls notifyQueries afterwards, so listeners registered
 * in the selectActive and selectLastInactive lists re-run their SQL. Schema.create must have run
 * on the driver's database before any query here.
 */
package com.obnerex.community.data.app

import com.obnerex.community.ailtn.data.Session
import com.obnerex.community.ailtn.data.SessionQueries
import com.obnerex.community.data.GlobalDatabase
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import kotlin.reflect.KClass

/**
 * Reached through GlobalDatabase.schema, so callers get this schema object without naming the
 * private implementation class.
 */
internal val KClass<GlobalDatabase>.schema: SqlDriver.Schema
  get() = GlobalDatabaseImpl.Schema

internal fun KClass<GlobalDatabase>.newInstance(driver: SqlDriver): GlobalDatabase =
    GlobalDatabaseImpl(driver)

private class GlobalDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), GlobalDatabase {

  override val sessionQueries = SessionQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      // isActive holds an integer because SQLite has no boolean type; the mappers below read 1 as
      // true and any other value as false.
      driver.execute(null, """CREATE TABLE session (
            |    id INTEGER PRIMARY KEY,
            |    uuid TEXT NOT NULL,
            |    startTimeMs INTEGER NOT NULL,
            |    endTimeMs INTEGER,
            |    isActive INTEGER DEFAULT 0 NOT NULL
            |)""".trimMargin(), 0)
      // Indexes endTimeMs, the column that selectLastInactive sorts by.
      driver.execute(null, "CREATE INDEX session_endTimeMs ON session(endTimeMs)", 0)
    }

    // No migration steps exist, so changing versions leaves the tables as they are.
    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}

private class SessionQueriesImpl(
  private val database: GlobalDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SessionQueries {
  /**
   * Listener lists for the two read queries, and each write notifies both. Copy-on-write lets
   * listeners be added or removed while a notification walks the list.
   */
  internal val selectActive: MutableList<Query<*>> = copyOnWriteList()

  internal val selectLastInactive: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Column indices follow the CREATE TABLE order that SELECT * returns. The non-null assertions
   * rely on the NOT NULL constraints, while endTimeMs stays nullable. If several rows are active,
   * the one with the highest id wins; an empty table yields no row.
   */
  override fun <T : Any> selectActive(mapper: (
    id: Long,
    uuid: String,
    startTimeMs: Long,
    endTimeMs: Long?,
    isActive: Boolean
  ) -> T): Query<T> = Query(-1001, selectActive, driver, "Session.sq", "selectActive",
      "SELECT * FROM session WHERE isActive = 1 ORDER BY id DESC LIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3),
      cursor.getLong(4)!! == 1L
    )
  }

  override fun selectActive(): Query<Session> = selectActive { id, uuid, startTimeMs, endTimeMs,
      isActive ->
    Session(
      id,
      uuid,
      startTimeMs,
      endTimeMs,
      isActive
    )
  }

  /**
   * SQLite sorts NULLs last under DESC, so an inactive session with no endTimeMs is chosen only
   * when no inactive row has one.
   */
  override fun <T : Any> selectLastInactive(mapper: (
    id: Long,
    uuid: String,
    startTimeMs: Long,
    endTimeMs: Long?,
    isActive: Boolean
  ) -> T): Query<T> = Query(-1002, selectLastInactive, driver, "Session.sq", "selectLastInactive",
      "SELECT * FROM session WHERE isActive = 0 ORDER BY endTimeMs DESC LIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3),
      cursor.getLong(4)!! == 1L
    )
  }

  override fun selectLastInactive(): Query<Session> = selectLastInactive { id, uuid, startTimeMs,
      endTimeMs, isActive ->
    Session(
      id,
      uuid,
      startTimeMs,
      endTimeMs,
      isActive
    )
  }

  /**
   * Ends the active session if it was last seen [minBackgroundTimeMs] or more before [endTimeMs],
   * starts a session [nextUuid] if none is active, and marks the active one as seen at [endTimeMs].
   */
  override fun endOlderThan(
    endTimeMs: Long?,
    minBackgroundTimeMs: Long?,
    nextUuid: String
  ) {
    // The three statements commit together, in this order. Example: endTimeMs 10000,
    // minBackgroundTimeMs 3000 and an active row last seen at 6000 give 4000 >= 3000. That row is
    // deactivated, a new row is inserted with startTimeMs 10000, and the new row gets endTimeMs
    // 10000. Had the row been seen at 8000, the gap of 2000 keeps it active, and only its
    // endTimeMs moves to 10000.
    transaction {
      // A null on either side of the subtraction or comparison makes the condition NULL in SQL, so
      // no session is deactivated. An active row whose endTimeMs is still NULL is never ended
      // here.
      driver.execute(-1003, """
      |UPDATE session SET isActive = 0
      |WHERE isActive = 1 AND ? - endTimeMs >= ?
      """.trimMargin(), 2) {
        bindLong(1, endTimeMs)
        bindLong(2, minBackgroundTimeMs)
      }
      // The NOT EXISTS guard inserts only when the previous statement left no active row, so an
      // existing active session is kept and no second one is added.
      driver.execute(-1004, """
      |INSERT INTO session (uuid, startTimeMs, isActive)
      |SELECT ?, ?, 1 WHERE NOT EXISTS (SELECT id FROM session WHERE isActive = 1)
      """.trimMargin(), 2) {
        bindString(1, nextUuid)
        bindLong(2, endTimeMs)
      }
      // Runs after the insert, so a newly started session also gets an endTimeMs equal to its
      // startTimeMs.
      driver.execute(-1005, "UPDATE session SET endTimeMs = ? WHERE isActive = 1", 1) {
        bindLong(1, endTimeMs)
      }
    }
    // Notified once the transaction block returns; the identifier passed is the first statement's.
    notifyQueries(-1003, { database.sessionQueries.selectActive +
        database.sessionQueries.selectLastInactive })
  }

  /**
   * Runs outside a transaction and only records the last-seen time on every active row. It never
   * changes isActive, so a later endOlderThan measures the background gap from this time.
   */
  override fun pause(endTime: Long?) {
    driver.execute(-1006, "UPDATE session SET endTimeMs = ? WHERE isActive = 1", 1) {
      bindLong(1, endTime)
    }
    notifyQueries(-1006, { database.sessionQueries.selectActive +
        database.sessionQueries.selectLastInactive })
  }

  /**
   * Deletes every inactive row and leaves active ones; selectLastInactive then yields nothing
   * until another session is ended.
   */
  override fun purgeInactive() {
    driver.execute(-1007, "DELETE FROM session WHERE isActive = 0", 0)
    notifyQueries(-1007, { database.sessionQueries.selectActive +
        database.sessionQueries.selectLastInactive })
  }
}
