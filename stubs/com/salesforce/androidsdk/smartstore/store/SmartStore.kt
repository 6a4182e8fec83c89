// Stand-in for the Salesforce Mobile SDK's SmartStore: a store backed by its own SQLite database.
package com.salesforce.androidsdk.smartstore.store

import android.database.sqlite.SQLiteDatabase

/**
 * Holds only the database in this stub; the SDK's SmartStore also offers soups and queries.
 */
class SmartStore(val database: SQLiteDatabase)
