/*
 * Abstracts a suspending read of unified log text, optionally limited by maxBytesFromEnd.
 */
package com.obnerex.community.feedback

interface LocalLogConsumer {
    suspend fun consumeUnified(maxBytesFromEnd: Int? = null): String
}
