package com.obnerex.community.webview

import android.view.View

/**
 * A view that shows its [loadingIndicator] while content is loading.
 */
interface LoadingView {
    /**
     * Set by wrapInLoadingView to the overlay's progress bar.
     */
    var loadingIndicator: View?

    fun showLoadingIndicator()

    fun hideLoadingIndicator()
}
