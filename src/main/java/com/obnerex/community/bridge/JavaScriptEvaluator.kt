/*
 * Runs JavaScript source and suspends until its string result, possibly null, comes back.
 */
package com.obnerex.community.bridge

internal fun interface JavaScriptEvaluator {
    suspend fun eval(code: String): String?
}
