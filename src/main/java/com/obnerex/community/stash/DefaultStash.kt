/*
 * Holds one T in an ObjectBox box, the first stored entity or else default; get and update run on
 * the IO dispatcher and refresh cached, which holds default until then.
 */
package com.obnerex.community.stash

import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DefaultStash<T : Any>(
    private val boxStore: BoxStore,
    private val box: Box<T>,
    private val default: T
) {
    var cached: T = default
        private set

    suspend fun get(): T = withContext(Dispatchers.IO) {
        val value = box.query().build().findFirst() ?: default.also { box.put(it) }
        cached = value
        value
    }

    suspend fun update(block: suspend T.() -> Unit) = withContext(Dispatchers.IO) {
        boxStore.runInTx {
            (box.query().build().findFirst() ?: default).also {
                // runInTx takes a plain callback, so the suspend block is run blocking inside the
                // transaction.
                runBlocking {
                    block(it)
                }
                box.put(it)
                cached = it
            }
        }
    }
}
