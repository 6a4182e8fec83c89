/*
 * Keeps an optional T in an ObjectBox box: get returns the first stored entity or null.
 */
package com.obnerex.community.stash

import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NullableStash<T : Any>(
    private val boxStore: BoxStore,
    private val box: Box<T>
) {
    suspend fun get(): T? = withContext(Dispatchers.IO) {
        box.query().build().findFirst()
    }

    suspend fun set(block: suspend () -> T) = boxStore.runInTx {
        val value = runBlocking { block() }
        // Removes the first stored entity before putting the new value, inside the same
        // transaction.
        box.query().build().findFirst()?.let { box.remove(it) }
        box.put(value)
    }
}
