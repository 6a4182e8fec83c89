package com.obnerex.community.data.app

import com.obnerex.community.data.GlobalDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

private class GlobalDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), GlobalDatabase {

  override val sessionQueries = SessionQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    override val version: Int
      get() = 1

    override fun create(driver: SqlDriver) {
      driver.execute(null, """CREATE TABLE session (
            |    id INTEGER PRIMARY KEY,
            |    uuid TEXT NOT NULL,
            |    startTimeMs INTEGER NOT NULL,
            |    endTimeMs INTEGER,
            |    isActive INTEGER DEFAULT 0 NOT NULL
            |)""".trimMargin(), 0)
      driver.execute(null, "CREATE INDEX session_endTimeMs ON session(endTimeMs)", 0)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
    }
  }
}
