/*
 * Suspending View helpers that turn a one-shot click and alpha fades into coroutine suspensions,
 * resuming the caller when the click arrives or the animation ends.
 */
package com.obnerex.community.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wait for click, and unset the click listener such that only one click is respected
 */
suspend fun View.awaitClick() = suspendCoroutine<Unit> { continuation ->
    setOnClickListener {
        // The listener is cleared before resuming, so a second click cannot resume the same
        // continuation again, which suspendCoroutine rejects.
        setOnClickListener(null)
        continuation.resume(Unit)
    }
}

suspend fun View.fadeIn(duration: Long) = suspendCoroutine<Unit> { continuation ->
    if (alpha == 1f && visibility == View.VISIBLE) {
        // The view is already fully shown, so no animation would run and no end callback would
        // fire; resume at once.
        continuation.resume(Unit)
    } else {
        // Starting from 0 makes the fade cover the full 0 to 1 range even if the view was partly
        // visible.
        alpha = 0f
        visibility = View.VISIBLE
        animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    continuation.resume(Unit)
                }
            })
    }
}

suspend fun View.fadeOut(duration: Long) = suspendCoroutine<Unit> { continuation ->
    animate()
        .alpha(0f)
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // GONE is set only after the fade ends, so the view stays visible while it fades.
                visibility = View.GONE
                continuation.resume(Unit)
            }
        })
}
