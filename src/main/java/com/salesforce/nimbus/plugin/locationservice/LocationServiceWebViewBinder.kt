/*
 * Exposes a LocationService to JavaScript in a WebView, so page script can fetch or watch
 * positions and manage geofences. Each JavaScript-callable method reads a promise id from the
 * metadata JSON and decodes any options. It calls the matching method on the target, then settles
 * the page's promise through the runtime. Results that come later reach the page through a
 * callback object, which forwards each call to "__nimbus.callCallback" under the given callbackId.
 * A bind call must come before any of these calls, because every message to the page goes through
 * the stored runtime.
 */
package com.salesforce.nimbus.plugin.locationservice

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.salesforce.nimbus.Binder
import com.salesforce.nimbus.KotlinJSONEncodable
import com.salesforce.nimbus.NIMBUS_JSON_TYPE
import com.salesforce.nimbus.Plugin
import com.salesforce.nimbus.PrimitiveJSONEncodable
import com.salesforce.nimbus.Runtime
import com.salesforce.nimbus.plugin.locationservice.geofence.Geofence
import com.salesforce.nimbus.toJSONEncodable
import org.json.JSONObject

/**
 * Both the Binder and the Plugin side of the same LocationService, so the registered plugin and
 * the object receiving calls are always the same instance.
 */
class LocationServiceWebViewBinder(private val target: LocationService) : Binder<WebView, String> {
    /**
     * Set by bind and cleared by unbind. While it is null, every runtime?.invoke below does
     * nothing, so calls made before binding or after unbinding change the target but never settle
     * a promise or reach a callback.
     */
    private var runtime: Runtime<WebView, String>? = null
    
    /**
     * The name under which the runtime registers this plugin for page script.
     */
    override val pluginName = "locationService"
    
    override val plugin: Plugin = target
    
    override fun bind(runtime: Runtime<WebView, String>) {
        
        this.runtime = runtime
    }
    
    override fun unbind(runtime: Runtime<WebView, String>) {
        // Runs before the runtime reference is dropped. Any release work placed in releaseObjects
        // can therefore still use it.
        releaseObjects()
        this.runtime = null
    }
    
    override fun releaseObjects() {
        
    }
    
    /**
     * Resolves the promise with null as soon as target.getCurrentPosition returns. The position
     * itself arrives later through the callback, not through the promise.
     */
    @JavascriptInterface
    public fun getCurrentPosition(promiseMetadata: String, optionsString: String, callbackId: String) {
        // This runs outside the try. If the metadata is not JSON or has no "promiseId", the
        // JSONException leaves the method and no promise is resolved or rejected.
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            // If optionsString does not fit the LocationServiceOptions serializer, the decode
            // throws. The catch below then rejects the promise, and the target is never called.
            val options = NIMBUS_JSON_TYPE.decodeFromString(LocationServiceOptions.serializer(), optionsString)
            // Each callback argument fills its own slot after the callback id. For example, a
            // result with no failure is sent as (callbackId, encoded result, null).
            val callback = object : (LocationResult?, LocationServiceFailure?) -> Unit {
                override operator fun invoke(result: LocationResult?, failure: LocationServiceFailure?) {
                    // Null arguments stay null in the array. The page receives null for whichever
                    // of result or failure was not given.
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        result?.let { r -> KotlinJSONEncodable(r, LocationResult.serializer()) },
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                // Runs when the garbage collector reclaims this callback object, after the target
                // no longer holds it. It tells the page that callbackId can be released.
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            // Any Throwable thrown here skips the resolve below. The catch then sends a rejection
            // instead.
            target.getCurrentPosition(options, callback)
            // The resolvePromise arguments are promise id, result, error. Both null means the call
            // succeeded with no value.
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            // Rejects with the throwable's message. It falls back to the text "Error" when the
            // message is null, so the error slot is never null on failure.
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * Same flow as getCurrentPosition. Here the callback can fire many times while the watch
     * lasts, and the promise carries the value the target returns.
     */
    @JavascriptInterface
    public fun startWatchingPosition(promiseMetadata: String, optionsString: String, callbackId: String) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            val options = NIMBUS_JSON_TYPE.decodeFromString(LocationServiceOptions.serializer(), optionsString)
            val callback = object : (LocationResult?, LocationServiceFailure?) -> Unit {
                override operator fun invoke(result: LocationResult?, failure: LocationServiceFailure?) {
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        result?.let { r -> KotlinJSONEncodable(r, LocationResult.serializer()) },
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            // This return value becomes the promise result, and JavaScript receives it when the
            // promise settles.
            val result = target.startWatchingPosition(options, callback)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                PrimitiveJSONEncodable(result),
                
                null
                )
            )
        } catch (t: Throwable) {
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * No callback is involved. watchId comes straight from the JavaScript call as an Int, and the
     * promise settles only after target.stopWatchingPosition returns or throws.
     */
    @JavascriptInterface
    public fun stopWatchingPosition(promiseMetadata: String, watchId: Int) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            target.stopWatchingPosition(watchId)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * Decodes the geofence, hands it to the target with a callback, and then resolves the promise
     * with no value. Events for the geofence come later through the callback.
     */
    @JavascriptInterface
    public fun startMonitoringGeofence(promiseMetadata: String, geofenceString: String, callbackId: String) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            // A geofenceString that the Geofence serializer cannot parse ends in a rejected
            // promise, and the target is not called.
            val geofence = NIMBUS_JSON_TYPE.decodeFromString(Geofence.serializer(), geofenceString)
            val callback = object : (String?, LocationServiceFailure?) -> Unit {
                override operator fun invoke(id: String?, failure: LocationServiceFailure?) {
                    // The first slot holds the id as a plain string, not a serialized object. It
                    // is null when the target passes no id.
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        id?.let { r -> PrimitiveJSONEncodable(r) },
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            // The promise resolves once this call returns, whether or not the callback has run
            // yet.
            target.startMonitoringGeofence(geofence, callback)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * withId goes to the target as it is, with no decoding. The callback only ever reports a
     * failure, so its first payload slot is always null.
     */
    @JavascriptInterface
    public fun stopMonitoringGeofence(promiseMetadata: String, withId: String, callbackId: String) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            // This callback takes only a failure argument. It still sends the same three-slot
            // callCallback shape as the other methods.
            val callback = object : (LocationServiceFailure?) -> Unit {
                override operator fun invoke(failure: LocationServiceFailure?) {
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        null,
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            // Only an exception thrown here rejects the promise. Failures reported later through
            // the callback leave the promise resolved.
            target.stopMonitoringGeofence(withId, callback)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * Works like stopMonitoringGeofence, with no id, and follows the same callback and promise
     * order.
     */
    @JavascriptInterface
    public fun stopMonitoringAllGeofences(promiseMetadata: String, callbackId: String) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            val callback = object : (LocationServiceFailure?) -> Unit {
                override operator fun invoke(failure: LocationServiceFailure?) {
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        null,
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            target.stopMonitoringAllGeofences(callback)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    /**
     * The ids are returned through the callback rather than the promise. The promise resolves with
     * null once the target call returns.
     */
    @JavascriptInterface
    public fun getMonitoredGeofences(promiseMetadata: String, callbackId: String) {
        val promiseId = JSONObject(promiseMetadata).getString("promiseId")
        try {
            // geofenceIds is non-null, so an id array is always sent, possibly empty, even when a
            // failure is reported with it.
            val callback = object : (Array<String>, LocationServiceFailure?) -> Unit {
                override operator fun invoke(geofenceIds: Array<String>, failure: LocationServiceFailure?) {
                    // toJSONEncodable encodes the whole string array for the page. For example,
                    // two ids reach the page as a two-element array.
                    runtime?.invoke("__nimbus.callCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId),
                        
                        geofenceIds.toJSONEncodable(),
                        
                        failure?.let { r -> KotlinJSONEncodable(r, LocationServiceFailure.serializer()) }
                        )
                    )
                }
                protected fun finalize() {
                    runtime?.invoke("__nimbus.releaseCallback", arrayOf(
                        PrimitiveJSONEncodable(callbackId)
                        )
                    )
                }
            }
            target.getMonitoredGeofences(callback)
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                null
                )
            )
        } catch (t: Throwable) {
            // Same rejection path as the other methods: the message, or "Error" when the message
            // is null.
            runtime?.invoke("__nimbus.resolvePromise", arrayOf(
                PrimitiveJSONEncodable(promiseId),
                
                null,
                
                t.message?.let { r -> PrimitiveJSONEncodable(r) } ?: PrimitiveJSONEncodable("Error")
                )
            )
        }
    }
    
    
}
