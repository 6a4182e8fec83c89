/*
 * A custom bottom bar shows one message line together with either a progress spinner or an action
 * button, all taken from a layout inflated by the Factory. A caller builds it with make, sets or
 * animates its text, shows the spinner, and later swaps the spinner for a button. The text, button
 * and spinner views are shared state that the methods toggle directly. The fades are chained: the
 * spinner's fade-out runs a callback when it ends, and that callback fades the button in.
 */
package com.obnerex.community.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.obnerex.community.R

/**
 * This is the default wait in milliseconds before the spinner fades in or out, and before the
 * button fades in.
 */
const val LOADING_FADE_DELAY = 1000L
const val FADE_ANIMATION_DURATION = 300L
/**
 * This applies to each half of the text slide, so a full out-and-back change takes about 2000 ms.
 */
const val TEXT_SLIDE_ANIMATION_DURATION = 1000L

class AnchoredSnackbar(
    parent: ViewGroup,
    content: View,
    contentViewCallback: com.google.android.material.snackbar.ContentViewCallback,
    private val textView: TextView,
    val actionBtn: Button,
    private val progressBar: ProgressBar,
) : BaseTransientBottomBar<AnchoredSnackbar>(parent, content, contentViewCallback) {

    fun setText(@StringRes resId: Int): AnchoredSnackbar {
        textView.setText(context.getText(resId))
        return this
    }

    // Slides the text out and back in, swapping it at the turning point.
    fun updateText(@StringRes resId: Int) {
        // Animating is useful only while the bar is visible; otherwise the text is set at once.
        if (isShown) {
            // The text moves down by the bar's height and then, because repeatCount is 1 with
            // REVERSE, returns. With a 120 px bar it goes from 0 to 120 over 1000 ms and from 120
            // back to 0 over the next 1000 ms.
            val animation = ObjectAnimator.ofFloat(
                textView,
                "translationY",
                view.height.toFloat()
            ).apply {
                duration = TEXT_SLIDE_ANIMATION_DURATION
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
                interpolator = AccelerateDecelerateInterpolator()
            }
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                // This fires once, at the turning point, while the text is moved out of view, so
                // the swap is hidden.
                override fun onAnimationRepeat(animation: Animator) {
                    textView.text = context.getText(resId)
                }

            })
            animation.start()
        } else {
            setText(resId)
        }
    }

    fun showLoadingIndicator() {
        actionBtn.isVisible = false
        // The spinner becomes visible at alpha 0, so nothing appears until the delayed 300 ms fade
        // begins.
        progressBar.alpha = 0f
        progressBar.isVisible = true
        progressBar.animate().setDuration(FADE_ANIMATION_DURATION).setStartDelay(
            LOADING_FADE_DELAY
        ).alpha(1f).start()
    }

    fun hideLoadingIndicator(startDelay: Long = LOADING_FADE_DELAY, block: (() -> Unit)?) {
        // Alpha and visibility are forced on, so the fade-out always starts from fully opaque
        // whatever state came before. The block runs only after the spinner has become invisible.
        progressBar.alpha = 1f
        progressBar.isVisible = true
        progressBar.animate().setDuration(FADE_ANIMATION_DURATION).setStartDelay(
            startDelay
        ).alpha(0f).withEndAction {
            progressBar.isVisible = false
            block?.invoke()
        }.start()
    }

    fun showActionButton(
        @StringRes btnTextId: Int,
        @StringRes textId: Int? = null,
        startDelay: Long = LOADING_FADE_DELAY,
        onClick: (() -> Unit)?,
    ) {
        // The button appears only after the spinner's fade-out ends. That is 1000 ms plus 300 ms
        // at the defaults, followed by the button's own startDelay and another 300 ms fade, about
        // 2600 ms in total. startDelay affects only the button; the spinner keeps its default
        // delay.
        hideLoadingIndicator {
            textId?.let { updateText(it) }
            actionBtn.setText(btnTextId)
            actionBtn.alpha = 0f
            actionBtn.isVisible = true
            actionBtn.animate().setDuration(FADE_ANIMATION_DURATION).setStartDelay(startDelay)
                .alpha(1f).withEndAction {
                    // The click handler is attached only when the fade-in completes.
                    actionBtn.setOnClickListener { onClick?.invoke() }
                }.start()
        }
    }

    fun showOnlyText(@StringRes resId: Int) {
        // Both controls are hidden at once, without a fade.
        progressBar.isVisible = false
        actionBtn.isVisible = false
        setText(resId)
        showIfNotShown()
    }

    fun showIfNotShown() {
        if (!isShown) {
            show()
        }
    }

    companion object Factory {
        fun make(parent: ViewGroup, duration: Int): AnchoredSnackbar {
            val customView = LayoutInflater.from(parent.context).inflate(
                R.layout.anchored_snackbar_layout, parent, false
            )
            val textView = customView.findViewById<TextView>(R.id.snackbar_text)
            val btn = customView.findViewById<Button>(R.id.snackbar_action)
            val progressBar = customView.findViewById<ProgressBar>(R.id.snackbar_progressbar)
            // This callback animates nothing, so the content gets no entry or exit motion of its
            // own.
            val contentCallback = ContentViewCallback(customView)
            return AnchoredSnackbar(
                parent, customView, contentCallback, textView!!, btn!!, progressBar!!
            ).apply {
                this.view.setBackgroundColor(
                    ContextCompat.getColor(parent.context, R.color.safeBackground)
                )
                // The duration is passed unchanged to the base class.
                setDuration(duration)
            }
        }
    }

    class ContentViewCallback(val content: View) :
        com.google.android.material.snackbar.ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
        }

        override fun animateContentOut(delay: Int, duration: Int) {
        }
    }
}
