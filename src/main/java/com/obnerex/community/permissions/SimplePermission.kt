package com.obnerex.community.permissions

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * A [Permission] that is one Android permission granted at install time: asking for it only
 * confirms it, and its result needs no handling.
 */
abstract class SimplePermission(private val code: Int, private val name: String) : Permission {
    override fun code(): Int = code

    override fun name(): String = name

    override fun grant(activity: Activity) {
        // An install-time permission is already held, so this request only confirms it.
        ActivityCompat.requestPermissions(activity, arrayOf(name), code)
    }

    /**
     * Does nothing by default, as there is no result to handle.
     */
    open fun onResult() {}
}
