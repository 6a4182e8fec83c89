/*
 * Runs a suspend block eagerly in its scope and keeps its outcome as a Result, then lets page code
 * register callbacks through the JavaScript interface. Each of then, catch_ and finally_ launches
 * a coroutine that awaits that stored outcome and evaluates the given function source. The
 * callbacks return this, so page code can chain them.
 */
package com.obnerex.community.bridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("Unused", "FunctionName")
class Promise<T> internal constructor(
    private val javaScriptEvaluator: JavaScriptEvaluator,
    private val jsonConverter: JsonConverter,
    private val scope: CoroutineScope,
    private val block: suspend () -> T
) {

    /**
     * async starts at once, and any Throwable from block becomes Result.Error, so failures are
     * stored rather than thrown.
     */
    internal val deferredResult: Deferred<Result<T>> = scope.async {
        try {
            Result.Ok(block())
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    /**
     * Calling then again replaces this reference, but the earlier coroutine keeps running.
     */
    internal var thenTask: Job? = null

    internal var catchTask: Job? = null

    internal var finallyTask: Job? = null

    @JavascriptInterface
    fun then(func: String): Promise<T> {
        thenTask = scope.launch {
            val result = deferredResult.await()
            if (result !is Result.Ok) {
                return@launch
            }
            val json = result.toJson()
            // For func r => show(r) and json {"a":1}, this evaluates (r => show(r))({"a":1}).
            invokeJavaScriptFunction(func, json)
        }
        return this
    }

    @JavascriptInterface
    fun catch_(func: String): Promise<T> {
        catchTask = scope.launch {
            val result = deferredResult.await()
            if (result !is Result.Error) {
                return@launch
            }
            val json = result.toJson()
            invokeJavaScriptFunction(func, json)
        }
        return this
    }

    @JavascriptInterface
    fun finally_(func: String): Promise<T> {
        finallyTask = scope.launch {
            deferredResult.await()
            // Runs whatever the outcome and passes no argument.
            javaScriptEvaluator.eval("($func)()")
        }
        return this
    }

    /**
     * JSON conversion runs on the IO dispatcher rather than the caller's thread.
     */
    private suspend fun Result<T>.toJson() = withContext(Dispatchers.IO) {
        jsonConverter.convert(this@toJson)
    }

    private suspend fun invokeJavaScriptFunction(func: String, json: String) =
        javaScriptEvaluator.eval("($func)($json)")
}
