/*
 * Coroutine helpers that switch to the main dispatcher to show toasts and snackbars, so they can
 * be called from any dispatcher, plus a suspending wait on a Future.
 */
package com.obnerex.community.app

import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar

import java.util.concurrent.Future

import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun String.toast(duration: Int = LENGTH_SHORT) = withContext(Main) {
    Toast.makeText(GlobalServices.application, this@toast, duration).show()
}

suspend fun toast(@StringRes resId: Int, duration: Int = LENGTH_SHORT) = withContext(Main) {
    Toast.makeText(GlobalServices.application, resId, duration).show()
}

/**
 * The default duration is indefinite, so the snackbar stays until it is dismissed or replaced.
 */
suspend fun String.snack(view: CoordinatorLayout, duration: Int = Snackbar.LENGTH_INDEFINITE) =
    withContext(Main) {
        Snackbar.make(view, this@snack, duration).show()
    }

/**
 * Polls isDone every millisecond instead of blocking, so the waiting coroutine can still be
 * cancelled. get then returns the result or throws the future's failure.
 */
suspend fun <T> Future<T>.await(): T {
    while (!isDone) {
        delay(1)
    }

    return get()
}
