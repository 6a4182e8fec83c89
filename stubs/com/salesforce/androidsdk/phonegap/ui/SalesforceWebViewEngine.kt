// Stand-in for the Salesforce Mobile SDK's SalesforceWebViewEngine: Cordova's SystemWebViewEngine that gives
// a SalesforceWebView its SalesforceWebViewClient and keeps the Cordova interface for it.
package com.salesforce.androidsdk.phonegap.ui

import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaResourceApi
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.NativeToJsMessageQueue
import org.apache.cordova.PluginManager
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewEngine

open class SalesforceWebViewEngine(webView: SystemWebView) : SystemWebViewEngine(webView) {

    lateinit var cordovaInterface: CordovaInterface
        private set

    override fun init(
        parentWebView: CordovaWebView,
        cordova: CordovaInterface,
        client: CordovaWebViewEngine.Client,
        resourceApi: CordovaResourceApi,
        pluginManager: PluginManager,
        nativeToJsMessageQueue: NativeToJsMessageQueue,
    ) {
        super.init(parentWebView, cordova, client, resourceApi, pluginManager, nativeToJsMessageQueue)
        cordovaInterface = cordova
        (webView as? SalesforceWebView)?.setWebViewClient(this)
    }
}
