/*
 * Keeps one camera capture over several calls. beginCapture sets the decoder's format hints, and
 * resumeCapture reuses those hints. capture checks enablement, opens the camera once and stores
 * the page's callback. Each preview frame goes to decode, which answers and clears that callback
 * on the first frame that reads. The camera stays open across captures until endCapture releases
 * it.
 */
package com.salesforce.nimbus.plugin.barcodescanner

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.salesforce.nimbus.BoundMethod
import com.salesforce.nimbus.Plugin
import com.salesforce.nimbus.PluginOptions
import com.salesforce.nimbus.platform.EnablementCheckResult
import com.salesforce.nimbus.platform.NimbusLogger
import com.salesforce.nimbus.platform.NimbusLoggerUtils
import com.salesforce.nimbus.platform.NimbusNativeService

/**
 * Nimbus Plugin that reads barcodes: it decodes the camera's preview frames with ZXing and hands each
 * barcode read to the web page, then waits for the page to resume the capture.
 */
@PluginOptions(name = "barcodeScanner")
class BarcodeScannerPlugin(
    context: Context,
    override var loggerDelegate: NimbusLogger? = null
) : Plugin, NimbusNativeService {

    override val pluginId = "BarcodeScanner"
    override val pluginVersion = NimbusLoggerUtils.getPluginVersion(context, javaClass)

    override var enablementCheck: (((EnablementCheckResult) -> Unit) -> Unit)? = null

    /**
     * Opened by the first capture and kept, with its preview running, until endCapture.
     */
    internal var camera: Camera? = null
    /**
     * Read from the camera's parameters when it opens, and decode needs it to size each frame.
     */
    private var previewSize: Camera.Size? = null
    private val reader = MultiFormatReader()
    /**
     * Set only while a capture waits. decode ignores frames while it is null, so each capture is
     * answered at most once.
     */
    private var callback: ((BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit)? = null

    @BoundMethod
    fun beginCapture(options: BarcodeScannerOptions, callback: (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit) {
        val formats = options.barcodeTypes.mapNotNull { it.format }
        // No hints lets ZXing try every format it supports. [QR, UNKNOWN] limits it to QR_CODE,
        // while [UNKNOWN] alone gives no hints, since UNKNOWN has no format.
        reader.setHints(if (formats.isEmpty()) null else mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
        capture(callback)
    }

    /**
     * Reads the next barcode, with the options of the last [beginCapture].
     */
    @BoundMethod
    fun resumeCapture(callback: (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit) {
        capture(callback)
    }

    @BoundMethod
    fun endCapture() {
        callback = null
        // The preview callback is removed before release, so that no later frame reaches decode.
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    private fun capture(callback: (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit) {
        nimbusTaskStarted(LoggerConstants.BARCODE_CAPTURE_TASK_NAME)
        val enablementCheckResult = serviceIsEnabled()
        if (!enablementCheckResult.enabled) {
            fail(callback, BarcodeScannerFailure("SERVICE_NOT_ENABLED", enablementCheckResult.error.orEmpty()))
            return
        }
        // A resumed capture reuses the open camera and its running preview.
        if (camera == null) {
            try {
                Camera.open().also { camera = it }.apply {
                    previewSize = parameters.previewSize
                    setPreviewTexture(SurfaceTexture(0)) // the frames are read, not shown
                    setPreviewCallback { frame, _ -> decode(frame) }
                    startPreview()
                }
            } catch (e: Exception) {
                // Releases a camera that opened but failed afterwards, and clears any callback
                // still waiting.
                endCapture()
                fail(callback, BarcodeScannerFailure("CAMERA_UNAVAILABLE", e.message ?: e.toString()))
                return
            }
        }
        // Stored last, so that frames answer only a capture that passed every check.
        this.callback = callback
    }

    private fun decode(frame: ByteArray) {
        val callback = callback ?: return
        val size = previewSize ?: return
        // The frame's luminance covers the whole preview, uncropped and not mirrored.
        val source = PlanarYUVLuminanceSource(frame, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            // A frame with no barcode is skipped, and the next preview frame tries again.
            return
        } finally {
            reader.reset()
        }
        // Cleared before answering, so that frames already queued don't answer this capture again.
        this.callback = null
        val barcode = BarcodeScannerResult(BarcodeType.from(result.barcodeFormat), result.text)
        nimbusTaskEnded(
            LoggerConstants.BARCODE_CAPTURE_TASK_NAME,
            hashMapOf<String, Any>(LoggerConstants.BARCODE_CAPTURE_TASK_RESULTS_PARAM_NAME to barcode.type.name)
        )
        callback(barcode, null)
    }

    private fun fail(callback: (BarcodeScannerResult?, BarcodeScannerFailure?) -> Unit, failure: BarcodeScannerFailure) {
        nimbusTaskEnded(LoggerConstants.BARCODE_CAPTURE_TASK_NAME, failure = failure)
        callback(null, failure)
    }
}
