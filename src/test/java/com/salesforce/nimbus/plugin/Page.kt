package com.salesforce.nimbus.plugin

import android.content.Context
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf

/** A web view standing for the page: it keeps the scripts the binders send it. */
class Page(context: Context) : WebView(context) {
    val scripts = mutableListOf<String>()

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        scripts += script
    }

    /** The object the page reaches under [pluginName]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> plugin(pluginName: String): T = shadowOf(this).getJavascriptInterface(pluginName) as T
}

fun promise(id: String) = """{"promiseId":"$id"}"""
