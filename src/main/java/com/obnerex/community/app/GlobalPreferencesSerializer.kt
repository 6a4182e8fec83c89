/*
 * Declares the GlobalData DataStore on Context, backed by globalData.pb, with suspending helpers
 * that read and update it.
 */
package com.obnerex.community.app

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

import com.obnerex.community.proto.GlobalData

import kotlinx.coroutines.flow.first

val Context.globalData: DataStore<GlobalData> by dataStore(
    fileName = "globalData.pb",
    serializer = GlobalDataSerializer
)

/**
 * Takes only the first emitted value, so it returns a snapshot rather than following later
 * changes.
 */
suspend fun Context.data(): GlobalData = globalData.data
    .first()

suspend fun Context.updateData(transform: suspend (globalData: GlobalData) -> GlobalData) =
    globalData.updateData(transform = transform)
