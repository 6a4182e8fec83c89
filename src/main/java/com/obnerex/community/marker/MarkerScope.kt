/*
 * Gives implementers a MarkerManager typed by an enum that also implements Metadata.
 */
package com.obnerex.community.marker

interface MarkerScope<M : Metadata> where M : Enum<M> {

    val markerManager: MarkerManager<M>
}
