/*
 * Entry point to the session database: invoke wraps a SqlDriver in the implementation, and schema
 * exposes the table definitions to create. Both are reached through extension functions on this
 * interface's class.
 */
package com.obnerex.community.data

import com.obnerex.community.ailtn.data.SessionQueries
import com.obnerex.community.data.app.schema
import com.obnerex.community.data.app.newInstance
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface GlobalDatabase : Transacter {

  val sessionQueries: SessionQueries

  companion object {

    val schema: SqlDriver.Schema
      get() = GlobalDatabase::class.schema

    operator fun invoke(
      driver: SqlDriver
    ): GlobalDatabase = GlobalDatabase::class.newInstance(driver)
  }
}
