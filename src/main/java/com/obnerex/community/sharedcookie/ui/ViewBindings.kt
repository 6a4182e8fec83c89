/*
 * Data binding adapter that maps an isNavigable layout attribute onto an image button's enabled
 * state.
 */
package com.obnerex.community.sharedcookie.ui

import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.BindingAdapter

@BindingAdapter("isNavigable")
fun AppCompatImageButton.isNavigable(isNavigable: Boolean) {
    this.isEnabled = isNavigable
}
