/*
 * Turns a Result into JSON text; being sealed, it allows implementations only in this module and
 * package.
 */
package com.obnerex.community.bridge

internal sealed interface JsonConverter {
    fun <T> convert(result: Result<T>): String
}
