@file:JvmName("LoadingViewKt")

package com.obnerex.community.webview

import android.view.LayoutInflater
import android.view.View
import com.obnerex.community.databinding.ProgressBarBinding
import com.obnerex.community.databinding.WebviewLoadingOverlayBinding

/**
 * Wraps the web view in a loading overlay whose progress bar becomes its [LoadingView.loadingIndicator],
 * hidden until loading is shown. Returns the overlay, to be added in place of the web view.
 */
fun CommunityWebView.wrapInLoadingView(): View {
    val inflater = LayoutInflater.from(context)
    val overlay = WebviewLoadingOverlayBinding.inflate(inflater).root
    // The web view must not have a parent yet, as addView throws for a child that already has one.
    overlay.addView(this)
    loadingIndicator = ProgressBarBinding.inflate(inflater, overlay, true).root
    // Hidden at once, so the overlay starts by showing only the web view.
    hideLoadingIndicator()
    return overlay
}
