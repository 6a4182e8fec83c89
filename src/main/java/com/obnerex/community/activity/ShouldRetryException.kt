package com.obnerex.community.activity

/**
 * Thrown to signal that the operation should be retried.
 */
internal class ShouldRetryException: Throwable()
