/*
 * Closed set of community states, either the stored ValidCommunity or the Uninitialized object.
 */
package com.obnerex.community.playground

sealed class PlaygroundCommunity
