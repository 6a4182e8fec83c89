/*
 * Each metadata entry reports one MarkerType, and MarkerScope applies this contract to enum types.
 */
package com.obnerex.community.marker

interface Metadata {
    val markerType: MarkerType
}
