/*
 * For every value the manager's onSuccess flow emits, this launches a coroutine in the given scope
 * that records a GlobalMarker.AuthConfigRequest mark carrying the success flag.
 */
@file:JvmName("AuthConfigLoadedManagerKt")

package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setIsSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal fun AuthConfigLoadedManager.log(scope: CoroutineScope) {
    scope.launch {
        onSuccess().collect {
            GlobalServices.markerScope.mark(GlobalMarker.AuthConfigRequest, it) {
                setIsSuccess(it)
            }
        }
    }
}
