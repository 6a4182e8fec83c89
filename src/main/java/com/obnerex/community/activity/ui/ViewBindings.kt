/*
 * Provides data-binding adapters that drive views from bound values: a plain visible/gone switch,
 * a show/hide that fades alpha, and a label built from the WebKit version.
 */
package com.obnerex.community.activity.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.obnerex.community.R

@BindingAdapter(value = ["android:visibility"])
internal fun setVisibility(view: View, value: Boolean) {
    view.visibility = if (value) View.VISIBLE else View.GONE
}

@BindingAdapter(value = ["fadeVisibility"])
internal fun setFadeVisibility(view: View, shouldShow: Boolean) {
    // Stops any fade that is still running, so two animations do not compete over alpha.
    view.animate().cancel()
    if (shouldShow) {
        view.visibility = View.VISIBLE
        // Starting fully transparent makes the view fade from alpha 0 to 1.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.alpha = 1f
                }
            })
    } else {
        view.animate()
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Alpha is reset to 1, so a later plain visibility change shows the view fully
                    // opaque.
                    view.alpha = 1f
                    view.visibility = View.GONE
                }
            })
    }
}

@BindingAdapter("invalidWebkitVersion")
internal fun setInvalidWebKitVersion(view: TextView, version: Int?) {
    view.apply {
        // A null version is shown as "0" in the formatted string.
        text = context.getString(R.string.webkit_version, version ?: "0")
    }
}
