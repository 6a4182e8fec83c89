package com.obnerex.community.permissions

import android.app.Activity

/**
 * A permission the app grants on request, known by its [name] and by the [code] it asks Android with.
 */
interface Permission {
    /**
     * Android's answer is routed back by this code, so each permission needs its own, except where
     * a class shares one on purpose.
     */
    fun code(): Int

    fun name(): String

    fun grant(activity: Activity)
}
