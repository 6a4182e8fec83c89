package com.obnerex.community.webview

import android.webkit.JavascriptInterface
import com.obnerex.community.interfaces.JsInterface
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

/**
 * A [JsInterface] that provides an easy way to communicate with native Javascript promise
 * callbacks. Simply add this as a JS interface to a WebView and use [eval] to evaluate javascript
 * that resolves to a promise. Once the promise is resolved, this channel can take the response
 * and pass it back to the caller to be resolved or rejected on the kotlin side
 */
class PromiseJsInterface(
    val lazyWebView: Lazy<CommunityWebView>,
    private val scope: CoroutineScope
) : JsInterface, CoroutineScope by scope {
    /**
     * JavaScript calls the resolve and reject methods through this name, and the script built in
     * eval refers to it.
     */
    override val jsName: String = "_NativePromise"

    private val id = AtomicLong()
    /**
     * Unlimited capacity means trySend from the bridge methods is not refused for being full.
     */
    private val results = Channel<PromiseResult>(Channel.UNLIMITED)

    init {
        // Only this coroutine touches the map, so it needs no locking. A Resolved or Rejected
        // result whose id has no entry is dropped.
        launch {
            val map = mutableMapOf<Long, CompletableDeferred<PromiseResult>>()
            for (result in results) {
                when (result) {
                    is PromiseResult.Enqueue -> map[result.id] = result.result
                    is PromiseResult.Resolved,
                    is PromiseResult.Rejected -> map[result.id]?.complete(result)
                }
            }
        }
    }

    @JavascriptInterface
    fun resolveJson(id: Long, json: String) {
        // This runs on a WebView bridge thread, so it hands the result to the channel without
        // suspending.
        results.trySend(PromiseResult.Resolved(id, jsonObject(json)))
    }

    @JavascriptInterface
    fun rejectJson(id: Long, json: String) {
        results.trySend(PromiseResult.Rejected(id, jsonObject(json)))
    }

    suspend fun eval(jsThatEvaluatesToPromise: String) = withContext(Dispatchers.Default) {
        // Ids are unique per instance and start at 1.
        val id = id.addAndGet(1)
        val result = PromiseResult.Enqueue(id)
        // The entry must be queued before the script runs. Otherwise a promise that settles
        // quickly finds no entry, and await never returns.
        results.send(result)
        withContext(Dispatchers.Main) {
            lazyWebView.value.evaluateJavaScript(
                """
                $jsThatEvaluatesToPromise.then(
                    function(value) { $jsName.resolveJson($id, JSON.stringify(value)); },
                    function(value) { $jsName.rejectJson($id, JSON.stringify(value)); })
            """,
            )
        }
        // Suspends until the promise settles. A rejection is returned as Rejected rather than
        // thrown.
        result.result.await()
    }

    // A promise may settle with any value: one that is no JSON object is kept under "value"
    private fun jsonObject(json: String) =
        JSONTokener(json).nextValue().let { it as? JSONObject ?: JSONObject().put("value", it) }
}
