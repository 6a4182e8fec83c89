/*
 * Loads URLs and record pages into one navigation context's web views, switching to the main
 * dispatcher for each call.
 */
package com.obnerex.community.navigation

import com.obnerex.community.bridge.JavaScriptAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URI

class NavContextWebViewUrlLoader(private val navContext: NavContext) : WebViewUrlLoader {
  override suspend fun loadUrl(url: URI) {
    // Web view methods must run on the UI thread, so both calls switch to Dispatchers.Main first.
    withContext(Dispatchers.Main) {
      navContext.cordovaWebView.value.loadUrlIntoView(
        url.toString(),
        true
      )
    }
  }

  /**
   * Opens a record by running a JavaScript navigation in the loaded page, without loading a new
   * URL.
   */
  override suspend fun openRecord(pageRef: String) {
    withContext(Dispatchers.Main) {
      navContext.webView.value.evaluateJavaScript(JavaScriptAPI.navigateTo(pageRef))
    }
  }
}
