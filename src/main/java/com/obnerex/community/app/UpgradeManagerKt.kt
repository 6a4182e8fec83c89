/*
 * Adds info logging of each (from, to) upgrade pair from onUpgrade, then passes that flow to
 * GlobalServices.globalCollect.
 */
@file:JvmName("UpgradeManagerKt")

package com.obnerex.community.app

import kotlinx.coroutines.flow.onEach

const val BEFORE_9_1_VERSION_CODE = 0

fun UpgradeManager.logForever() {
    GlobalServices.globalCollect(
        onUpgrade()
            .onEach { (from, to) ->
                GlobalServices.logger.i("Upgraded from $from to $to")
            }
    )
}
