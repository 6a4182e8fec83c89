/*
 * Holds either a successful value or the Throwable that caused a failure.
 */
package com.obnerex.community.bridge

sealed class Result<out T> {
    data class Ok<out T>(val value: T) : Result<T>()
    data class Error(val error: Throwable) : Result<Nothing>()
}
