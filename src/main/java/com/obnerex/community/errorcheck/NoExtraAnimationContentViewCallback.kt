package com.obnerex.community.errorcheck

import com.google.android.material.snackbar.ContentViewCallback

/**
 * A [ContentViewCallback] whose content animations do nothing. It is supplied to
 * [UxCheckSnackbar] so that the snackbar content isn't animated in or out.
 */
internal object NoExtraAnimationContentViewCallback : ContentViewCallback {

  /**
   * Both methods do nothing, so the message and buttons are not animated separately from the bar.
   */
  override fun animateContentIn(delay: Int, duration: Int) {
    // intentionally empty
  }

  override fun animateContentOut(delay: Int, duration: Int) {
    // intentionally empty
  }
}
