// Stand-in for Nimbus core's web view bridge, written for this project's plugin binders: the host binds
// them to a WebView, where the page calls each binder under its plugin name, and the binders answer
// by calling the page's JavaScript functions.
package com.salesforce.nimbus

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView

class WebViewRuntime(
    private val webView: WebView,
    private val binders: List<Binder<WebView, String>>
) : Runtime<WebView, String> {

    fun attach() {
        for (binder in binders) {
            binder.plugin.customize(this)
            binder.bind(this)
            webView.addJavascriptInterface(binder, binder.pluginName)
        }
    }

    fun detach() {
        for (binder in binders) {
            webView.removeJavascriptInterface(binder.pluginName)
            binder.unbind(this)
            binder.plugin.cleanup(this)
        }
    }

    override fun invoke(functionName: String, args: Array<JSONEncodable<String>?>, callback: ((String?) -> Unit)?) {
        val script = "$functionName(${args.joinToString(",") { it?.encode() ?: "null" }})"
        // The page calls the binders on a bridge thread; a WebView is driven from the main thread.
        val evaluate = Runnable { webView.evaluateJavascript(script, callback?.let { cb -> ValueCallback<String> { cb(it) } }) }
        if (Looper.myLooper() == Looper.getMainLooper()) evaluate.run() else Handler(Looper.getMainLooper()).post(evaluate)
    }
}
