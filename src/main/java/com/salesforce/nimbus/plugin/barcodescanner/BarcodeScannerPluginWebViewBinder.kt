/*
 * Exposes a barcode scanner plugin to JavaScript running in a WebView. Each @JavascriptInterface
 * method reads a promiseId from the metadata JSON, calls the matching plugin method, and then
 * settles that JavaScript promise through the bound runtime. The capture methods wrap a JavaScript
 * callback id in a Kotlin function, which sends each result or failure through
 * __nimbus.callCallback. All outbound calls go through the runtime field, which bind sets and
 * unbind clears. Calls that arrive while no runtime is set still reach the plugin, but nothing is
 * sent back.
 */
package com.salesforce.nimbus.plugin.barcodescanner

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.salesforce.nimbus.Binder
import com.salesforce.nimbus.KotlinJSONEncodable
import com.salesforce.nimbus.NIMBUS_JSON_TYPE
import com.salesforce.nimbus.Plugin
import com.salesforce.nimbus.PrimitiveJSONEncodable
import com.salesforce.nimbus.Runtime
import org.json.JSONObject

/** Provides the ability to bind a [BarcodeScannerPlugin] instance to a [WebView] */
class BarcodeScannerPluginWebViewBinder(private val target: BarcodeScannerPlugin) : Binder<WebView, String> {

  /**
   * Null until bind and again after unbind. Every call toward JavaScript uses a safe call on it,
   * so messages are silently dropped while unbound.
   */
  internal var runtime: Runtime<WebView, String>? = null
  override val plugin: Plugin
    get() = target
  override val pluginName: String
    get() = "barcodeScanner"

  override fun bind(runtime: Runtime<WebView, String>) {
    this.runtime = runtime
  }

  /**
   * releaseObjects runs first, while the runtime is still set.
   */
  override fun unbind(runtime: Runtime<WebView, String>) {
    releaseObjects()
    this.runtime = null
  }

  @JavascriptInterface
  fun beginCapture(promiseMetadata: String, optionsString: String, callbackId: String) {
    // This is parsed outside the try, so malformed metadata or a missing promiseId throws back to
    // the caller instead of rejecting the promise.
    val metadata = JSONObject(promiseMetadata)
    val promiseId = metadata.getString("promiseId")
    try {
      // If the options JSON fails to decode, control lands in the catch and the promise is
      // rejected with the exception message.
      val options = NIMBUS_JSON_TYPE.decodeFromString(BarcodeScannerOptions.serializer(), optionsString)
      // May be invoked with a result, a failure, or both. A null side is passed as a null argument
      // to __nimbus.callCallback.
      val callback = object : (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit {
        override fun invoke(result: BarcodeScannerResult?, failure: BarcodeScannerFailure?) {
          runtime?.invoke(
            "__nimbus.callCallback",
            arrayOf(
              PrimitiveJSONEncodable(callbackId),
              result?.let { KotlinJSONEncodable(it, BarcodeScannerResult.serializer()) },
              failure?.let { KotlinJSONEncodable(it, BarcodeScannerFailure.serializer()) }
            ),
            null
          )
        }

        // Runs when the garbage collector finalizes this callback object, telling JavaScript to
        // release its entry for callbackId.
        protected fun finalize() {
          runtime?.invoke("__nimbus.releaseCallback", arrayOf(PrimitiveJSONEncodable(callbackId)), null)
        }
      }
      target.beginCapture(
        options = options,
        callback = callback,
      )
      // Resolves with a null result and a null error once the plugin call returns. Scan results
      // travel separately through the callback, not through this promise.
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          null
        ),
        null
      )
    } catch (e: Throwable) {
      // Rejects by passing the message as the third argument. An exception whose message is null
      // sends "Error".
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          PrimitiveJSONEncodable(e.message ?: "Error")
        ),
        null
      )
    }
  }

  /**
   * Follows the same flow as beginCapture but takes no options. A fresh callback for callbackId is
   * handed to the plugin, and the promise settles after the call returns.
   */
  @JavascriptInterface
  fun resumeCapture(promiseMetadata: String, callbackId: String) {
    val metadata = JSONObject(promiseMetadata)
    val promiseId = metadata.getString("promiseId")
    try {
      val callback = object : (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit {
        override fun invoke(result: BarcodeScannerResult?, failure: BarcodeScannerFailure?) {
          runtime?.invoke(
            "__nimbus.callCallback",
            arrayOf(
              PrimitiveJSONEncodable(callbackId),
              result?.let { KotlinJSONEncodable(it, BarcodeScannerResult.serializer()) },
              failure?.let { KotlinJSONEncodable(it, BarcodeScannerFailure.serializer()) }
            ),
            null
          )
        }

        protected fun finalize() {
          runtime?.invoke("__nimbus.releaseCallback", arrayOf(PrimitiveJSONEncodable(callbackId)), null)
        }
      }
      target.resumeCapture(
        callback = callback,
      )
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          null
        ),
        null
      )
    } catch (e: Throwable) {
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          PrimitiveJSONEncodable(e.message ?: "Error")
        ),
        null
      )
    }
  }

  /**
   * Takes no callback, so the promise is the only signal of whether the plugin's endCapture threw.
   */
  @JavascriptInterface
  fun endCapture(promiseMetadata: String) {
    val metadata = JSONObject(promiseMetadata)
    val promiseId = metadata.getString("promiseId")
    try {
      target.endCapture()
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          null
        ),
        null
      )
    } catch (e: Throwable) {
      runtime?.invoke(
        "__nimbus.resolvePromise",
        arrayOf(
          PrimitiveJSONEncodable(promiseId),
          null,
          PrimitiveJSONEncodable(e.message ?: "Error")
        ),
        null
      )
    }
  }

  /**
   * Called from unbind and holds nothing to release.
   */
  override fun releaseObjects() {
  }
}

/** Creates a new binder with this plugin as its target */
fun BarcodeScannerPlugin.webViewBinder() =
  BarcodeScannerPluginWebViewBinder(this)
