/*
 * Wraps a Lazy so that value returns a fixed value while a withValue block runs; the finally
 * clears it afterwards, even if the block throws.
 */
package com.obnerex.community.app

import kotlin.Lazy

/**
 * Allows a [Lazy] to be temporarily replaced with a fixed value.
 */
class Testable<T>(private val lazy: Lazy<T>) : Lazy<T> {
    private var overriddenValue: T? = null

    suspend fun withValue(newValue: T, block: suspend () -> Unit) {
        try {
            overriddenValue = newValue
            block()
        }
        finally {
            overriddenValue = null
        }
    }

    override fun isInitialized(): Boolean {
        return lazy.isInitialized()
    }

    override val value: T
        get() {
            // Passing null to withValue has no effect here, because a null override falls through
            // to the wrapped lazy.
            return overriddenValue ?: lazy.value
        }
}
