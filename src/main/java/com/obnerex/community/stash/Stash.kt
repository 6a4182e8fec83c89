/*
 * Extension functions on BoxStore that build a DefaultStash or NullableStash over the reified
 * type's box; defaultBlock runs once, when the stash is created.
 */
package com.obnerex.community.stash

import io.objectbox.BoxStore

inline fun <reified T : Any> BoxStore.stashWithDefault(defaultBlock: () -> T): DefaultStash<T> {
    return DefaultStash(this, this.boxFor(T::class.java), defaultBlock())
}

inline fun <reified T : Any> BoxStore.stash(): NullableStash<T> {
    return NullableStash(this, this.boxFor(T::class.java))
}
