package com.obnerex.community.objectbox

import io.objectbox.Box

/** Puts [entity] into the box unless it is null. */
fun <T> Box<T>.putIfNotNull(entity: T?) {
    // Lets callers pass an optional entity without a null check of their own.
    if (entity != null) put(entity)
}
