/*
 * Stores navigation JSON payloads as NativeNavigation entities in an ObjectBox box, reading and
 * rewriting only the first stored record. It also clears the whole box on demand, then marks the
 * clear through a marker scope.
 */
package com.obnerex.community.navigation

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.objectbox.putIfNotNull

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor

/**
 * Returns the input string whatever isValid decides; a new record is stored only when it passes.
 */
private fun Box<NativeNavigation>.insertIfValid(json: String?) = json
    .also { if (isValid(it)) put(NativeNavigation(it!!)) }

/**
 * Rewrites only the first record's payload; an empty box yields null, so no record is created.
 */
private fun Box<NativeNavigation>.updateIfValid(json: String?) {
    if (isValid(json)) {
        putIfNotNull(
            query().build().findFirst()
                ?.apply { payloadJson = json!! }
        )
    }
}

private fun Box<NativeNavigation>.findJson() = query().build().findFirst()?.payloadJson

suspend fun clearNativeNavigationCache(
    boxStore: BoxStore = GlobalServices.boxStore,
    markerScope: MarkerScope<GlobalMarker> = GlobalServices.markerScope
) {
    boxStore.boxFor<NativeNavigation>().removeAll()
    // Marked after removeAll returns, so observers see an already empty box.
    markerScope.mark(GlobalMarker.NativeNavigationCacheCleared)
}
