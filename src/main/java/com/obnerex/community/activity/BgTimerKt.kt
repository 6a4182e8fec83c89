/*
 * Builds a BgTimerImpl under the given name, using GlobalServices.boxStore unless another store is
 * passed in.
 */
@file:JvmName("BgTimerKt")

package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import io.objectbox.BoxStore

internal fun backgroundTimer(
    name: String,
    boxStore: BoxStore = GlobalServices.boxStore,
): BgTimer = BgTimerImpl(name, boxStore)
