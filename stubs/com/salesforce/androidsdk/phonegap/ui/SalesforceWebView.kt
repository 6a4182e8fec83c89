// Stand-in for the Salesforce Mobile SDK's SalesforceWebView: Cordova's SystemWebView, given a
// SalesforceWebViewClient by its engine.
package com.salesforce.androidsdk.phonegap.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebViewClient
import org.apache.cordova.engine.SystemWebView

open class SalesforceWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SystemWebView(context, attrs) {

    open fun setWebViewClient(parentEngine: SalesforceWebViewEngine) {
        setWebViewClient(SalesforceWebViewClient(parentEngine) as WebViewClient)
    }
}
