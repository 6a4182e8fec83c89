/*
 * Forwards WebView callbacks into the view model. A page start posts Load, and a page finish posts
 * Success with the view's title. Each history update re-reads back and forward availability so the
 * bound controls stay current.
 */
package com.obnerex.community.sharedcookie

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class SharedCookieWebViewClient(private val viewModel: SharedCookieViewModel) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        viewModel.setStateLoad(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        viewModel.setStateSuccess(location = url, title = view?.title)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        view?.let { webView ->
            viewModel.canGoBack.postValue(webView.canGoBack())
            viewModel.canGoForward.postValue(webView.canGoForward())
        }
    }
}
