/*
 * Pairs a JSON payload string with a numeric id that defaults to zero.
 */
package com.obnerex.community.navigation

data class NativeNavigation(
    var payloadJson: String,
    var id: Long = 0
)
