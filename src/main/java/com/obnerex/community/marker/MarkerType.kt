/*
 * Lists the two marker categories that each Metadata entry reports as its markerType.
 */
package com.obnerex.community.marker

enum class MarkerType {
    Performance,
    Interaction,
}
