/*
 * Hides or shows a lazily created web view. Either call forces the view's creation, and hiding
 * uses GONE, so the view takes no layout space.
 */
@file:JvmName("TabNavigator2Kt")

package com.obnerex.community.navigation

import android.view.View
import android.webkit.WebView

import kotlin.Lazy

internal fun Lazy<WebView>.hide() {
    value.visibility = View.GONE
}

internal fun Lazy<WebView>.show() {
    value.visibility = View.VISIBLE
}
