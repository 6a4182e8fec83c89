/*
 * Builds derived LiveData streams. It can map one source through a function, negate a Boolean
 * source, AND several Boolean sources together, or re-run a two-value check whenever either of two
 * sources emits. The mapping helpers delegate to Transformations.map, while the combining helpers
 * register every source on one MediatorLiveData.
 */
package com.obnerex.community.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

fun <T, R> mediate(source: LiveData<T>, block: (T) -> R): LiveData<R> = Transformations.map(source) { block(it) }

fun <T> predicate(source: LiveData<T>, block: (T) -> Boolean): LiveData<Boolean> = Transformations.map(source) { block(it) }

fun not(source: LiveData<Boolean>): LiveData<Boolean> = predicate(source) { !it }

fun all(vararg sources: LiveData<Boolean>): LiveData<Boolean> {
    val data = MediatorLiveData<Boolean>()
    // Each slot starts false, so the result stays false until every source has emitted true. For
    // example, with three sources emitting true, true and then false, the output goes false,
    // false, false.
    val lastValues = BooleanArray(sources.size)
    sources.forEachIndexed { i, source ->
        data.addSource(source) {
            lastValues[i] = it
            data.value = lastValues.all { value -> value }
        }
    }
    return data
}

@Suppress("UNCHECKED_CAST")
fun <T> onChange(first: LiveData<T>, second: LiveData<T>, block: (first: T, second: T) -> Boolean): LiveData<Boolean> {
    val data = MediatorLiveData<Boolean>()
    data.addSource(first) {
        // Both handlers read the current value of both sources rather than the emitted one, so
        // block always receives the latest pair whichever side changed.
        data.value = block(first.value as T, second.value as T)
    }
    data.addSource(second) {
        data.value = block(first.value as T, second.value as T)
    }
    return data
}
