/*
 * Messages keyed by id: Enqueue carries a deferred awaiting the outcome, while Resolved and
 * Rejected carry the promise's settled JSON.
 */
package com.obnerex.community.webview

import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

sealed class PromiseResult(val id: Long) {
    class Enqueue(id: Long) : PromiseResult(id) {
        val result = CompletableDeferred<PromiseResult>()
    }

    class Resolved(id: Long, val json: JSONObject) : PromiseResult(id)
    class Rejected(id: Long, val json: JSONObject) : PromiseResult(id)
}
