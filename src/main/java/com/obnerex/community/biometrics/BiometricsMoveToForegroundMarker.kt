package com.obnerex.community.biometrics

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark

suspend fun Biometrics.markMoveToForeground() {
    mark(
        markerScope = this,
        marker = GlobalMarker.BiometricsActiveActivityIsNull,
        attributes = MoveToForegroundAttributes
    )
}
