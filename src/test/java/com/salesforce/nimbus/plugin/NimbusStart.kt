package com.salesforce.nimbus.plugin

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.salesforce.nimbus.WebViewRuntime
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerPlugin
import com.salesforce.nimbus.plugin.barcodescanner.BarcodeScannerPluginWebViewBinder
import com.salesforce.nimbus.plugin.barcodescanner.webViewBinder
import com.salesforce.nimbus.plugin.locationservice.LocationService
import com.salesforce.nimbus.plugin.locationservice.LocationServiceWebViewBinder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Start of the Nimbus plugins: an activity binds the location service and the barcode scanner to its web view,
 * then the page calls them as its JavaScript would. `mvn -B test -Dtest=NimbusStart` prints what reaches the page.
 */
@RunWith(RobolectricTestRunner::class)
class NimbusStart {

    @Test
    fun start() {
        // The host's part
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val logger = NimbusLogger { level, source, message -> println("log $level $source: $message") }
        val webView = object : WebView(activity) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) = println("page <- $script")
        }
        val locationService = LocationService(activity, { activity.supportFragmentManager }, logger)
        activity.lifecycle.addObserver(locationService)
        val barcodeScanner = BarcodeScannerPlugin(activity, logger)
        WebViewRuntime(webView, listOf(LocationServiceWebViewBinder(locationService), barcodeScanner.webViewBinder())).attach()

        // The page's part
        val location = shadowOf(webView).getJavascriptInterface("locationService") as LocationServiceWebViewBinder
        val scanner = shadowOf(webView).getJavascriptInterface("barcodeScanner") as BarcodeScannerPluginWebViewBinder
        location.getMonitoredGeofences("""{"promiseId":"1"}""", "callback1")
        location.startMonitoringGeofence("""{"promiseId":"2"}""", """{"latitude":95,"longitude":2.35,"radius":200}""", "callback2")
        scanner.beginCapture("""{"promiseId":"3"}""", """{"barcodeTypes":["QR","EAN13"]}""", "callback3")
        scanner.endCapture("""{"promiseId":"4"}""")
    }
}
