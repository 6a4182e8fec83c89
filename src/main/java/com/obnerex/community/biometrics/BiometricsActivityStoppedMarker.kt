/*
 * Records the BiometricsActiveActivityIsNull global marker for a Biometrics receiver, tagged with
 * the onActivityStopped state attribute.
 */
package com.obnerex.community.biometrics

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark

suspend fun Biometrics.markActiveActivityIsNull() {
    mark(
        marker = GlobalMarker.BiometricsActiveActivityIsNull,
        block = ActivityStoppedAttributes
    )
}
