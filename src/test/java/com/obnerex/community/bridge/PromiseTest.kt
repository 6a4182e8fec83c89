/*
 * Checks how a Promise reports its block's outcome to the page through an evaluator that only
 * records each script. A result goes to the then callback as JSON, a thrown exception goes to
 * catch_ as a type-and-message object, and finally_ is called with no argument. A second test
 * gives PromiseJsInterface values that are not JSON objects.
 */
package com.obnerex.community.bridge

import com.obnerex.community.webview.PromiseJsInterface
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PromiseTest {

    @Test
    fun aPromiseCallsThePagesThenOrCatchWithItsResultAsJson() = runBlocking {
        val evaluated = mutableListOf<String>()
        // Records each script instead of running it and returns null as the evaluation result.
        val evaluator = JavaScriptEvaluator { code -> evaluated += code; null }

        // A block that returns Unit resolves with an empty object.
        Promise(evaluator, BridgeJsonConverter(), this) { }.then("ok").catch_("failed").finally_("done")
        Promise(evaluator, BridgeJsonConverter(), this) { mapOf("id" to 1) }.then("ok").catch_("failed")
        Promise<Nothing>(evaluator, BridgeJsonConverter(), this) { throw IllegalStateException("No action") }
            .then("ok").catch_("failed")
        // The promises run as children of this runBlocking scope, so joining each child waits for
        // every script before the check.
        coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.join() }

        // Compared as a set, so the order in which the promises finish does not matter.
        assertEquals(
            setOf("(ok)({})", "(done)()", "(ok)({\"id\":1})", "(failed)({\"type\":\"IllegalStateException\",\"message\":\"No action\"})"),
            evaluated.toSet()
        )
    }

    @Test
    fun aNativePromiseTakesAValueThatIsNoObject() = runBlocking {
        // The page is a lazy that throws when read, and cancelChildren stops the work started in
        // this scope. The test therefore only checks that a JSON string and undefined are accepted
        // without throwing on the caller.
        val promises = PromiseJsInterface(lazy { error("No page") }, this)
        promises.resolveJson(1, "\"done\"")
        promises.rejectJson(2, "undefined")
        coroutineContext.cancelChildren()
    }
}
