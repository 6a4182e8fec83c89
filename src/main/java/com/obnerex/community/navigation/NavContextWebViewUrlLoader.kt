package com.obnerex.community.navigation

import com.obnerex.community.bridge.JavaScriptAPI
import com.obnerex.community.webview.CommunityWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.cordova.CordovaWebViewImpl
import java.net.URI

class NavContextWebViewUrlLoader(private val navContext: NavContext) : WebViewUrlLoader {
  override suspend fun loadUrl(url: URI) {
    withContext(Dispatchers.Main) {
      (navContext.cordovaWebView.value as CordovaWebViewImpl).loadUrlIntoView(
        url.toString(),
        true
      )
    }
  }

  override suspend fun openRecord(pageRef: String) {
    withContext(Dispatchers.Main) {
      (navContext.webView.value as CommunityWebView).evaluateJavaScript(JavaScriptAPI.navigateTo(pageRef))
    }
  }
}
