@file:JvmName("NetworkConnectivityKt")

package com.obnerex.community.ailtn

import com.obnerex.community.app.GlobalServices

import kotlinx.coroutines.flow.onEach

internal fun NetworkConnectivity.logForever() {
    GlobalServices.globalCollect(
        isOnline.onEach {
            GlobalServices.logger.i("The app has gone ${if (it) "online" else "offline"}.")
        },
    )
}
