package com.obnerex.community.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * A [Permission] that needs Android runtime permissions: those not yet granted are asked for with
 * its [code], and [onResult] takes Android's answer.
 */
abstract class StandardPermission(private val code: Int, private val name: String) : Permission {
    override fun code(): Int = code

    override fun name(): String = name

    /** The Android permissions this permission needs. */
    protected abstract fun androidPermissions(): Array<String>

    protected abstract fun onGranted(activity: Activity)

    protected abstract fun onDenied(activity: Activity)

    override fun grant(activity: Activity) {
        // Only permissions not yet held are asked for; when all are held, [onGranted] runs at once
        // without a request.
        val missing = androidPermissions().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted(activity)
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), code)
        }
    }

    open fun onResult(requestCode: Int, grantResults: IntArray, activity: Activity) {
        // An empty result, which Android gives when the request is cancelled, counts as denied,
        // and one refusal denies the whole permission.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted(activity)
        } else {
            onDenied(activity)
        }
    }
}
