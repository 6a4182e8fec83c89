package com.obnerex.community.app

/**
 * A single suspend invoke operator, so an instance is called like a function.
 */
interface Sequential<T> {
    suspend operator fun invoke(value: T)
}
