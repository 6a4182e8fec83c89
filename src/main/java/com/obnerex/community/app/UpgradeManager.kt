package com.obnerex.community.app

import androidx.datastore.core.DataStore
import com.obnerex.community.BuildConfig
import com.obnerex.community.proto.GlobalData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Manages any upgrades between versions */
class UpgradeManager(private val globalData: DataStore<GlobalData>) {

    /**
     * No replay or buffer, so later subscribers never see earlier upgrades.
     */
    private val upgrades = MutableSharedFlow<Pair<Int, Int>>()

    /** Stores the current app version code and emits an upgrade event if it changed */
    internal suspend fun upgrade() {
        globalData.updateData { data ->
            val from = data.lastAppVersionCode
            data.toBuilder().apply {
                if (from != BuildConfig.VERSION_CODE) {
                    setLastAppVersionCode(BuildConfig.VERSION_CODE)
                    // Emitted inside the update transform. With no replay, the event is lost if
                    // nobody is collecting, and otherwise the update waits until collectors
                    // receive it.
                    upgrades.emit(from to BuildConfig.VERSION_CODE)
                }
            }.build()
        }
    }

    /**
     * An event (from, to) is emitted for every detected version change.
     * This flow is hot and backed by [upgrades]
     */
    fun onUpgrade(): SharedFlow<Pair<Int, Int>> = upgrades.asSharedFlow()
}
