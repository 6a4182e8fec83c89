/*
 * Marks that no community is stored, and the playground start-URL lookup throws on it.
 */
package com.obnerex.community.playground

object Uninitialized : PlaygroundCommunity()
