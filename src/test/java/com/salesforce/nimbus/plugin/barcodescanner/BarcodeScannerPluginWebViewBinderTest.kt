package com.salesforce.nimbus.plugin.barcodescanner

import android.app.Application
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.salesforce.nimbus.WebViewRuntime
import com.salesforce.nimbus.plugin.Page
import com.salesforce.nimbus.plugin.promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerPluginWebViewBinderTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val plugin = BarcodeScannerPlugin(context)
    private val page = Page(context).also { WebViewRuntime(it, listOf(plugin.webViewBinder())).attach() }
    private val barcodeScanner: BarcodeScannerPluginWebViewBinder = page.plugin("barcodeScanner")

    /** A camera preview frame (NV21) showing a QR code of [text]. */
    private fun frameShowing(text: String): ByteArray {
        val size = plugin.camera!!.parameters.previewSize
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        val pixels = size.width * size.height
        return ByteArray(pixels * 3 / 2) { i ->
            if (i >= pixels) 128.toByte() else if (code[i % size.width, i / size.width]) 0 else -1
        }
    }

    @Test
    fun cameraFramesAreReadOneBarcodeAtATimeUntilTheCaptureEnds() {
        barcodeScanner.beginCapture(promise("p1"), """{"barcodeTypes":["QR"]}""", "c1")
        val camera = shadowOf(plugin.camera)
        camera.invokePreviewCallback(frameShowing("https://example.com/item/42"))
        camera.invokePreviewCallback(frameShowing("https://example.com/item/43"))
        barcodeScanner.resumeCapture(promise("p2"), "c2")
        camera.invokePreviewCallback(frameShowing("https://example.com/item/43"))
        barcodeScanner.endCapture(promise("p3"))

        assertEquals(
            listOf(
                """__nimbus.resolvePromise("p1",null,null)""",
                """__nimbus.callCallback("c1",{"type":"QR","value":"https://example.com/item/42"},null)""",
                """__nimbus.resolvePromise("p2",null,null)""",
                """__nimbus.callCallback("c2",{"type":"QR","value":"https://example.com/item/43"},null)""",
                """__nimbus.resolvePromise("p3",null,null)"""
            ),
            page.scripts
        )
        assertTrue(camera.isReleased)
    }

    @Test
    @Config(shadows = [CameraWithoutPreview::class])
    fun aCameraWhosePreviewCannotStartIsReleasedAndTheFailureReported() {
        barcodeScanner.beginCapture(promise("p1"), "{}", "c1")

        assertEquals("""__nimbus.callCallback("c1",null,{"code":"CAMERA_UNAVAILABLE","message":"no preview surface"})""", page.scripts.first())
        assertTrue(CameraWithoutPreview.opened!!.isReleased)
    }
}

/** A camera that opens but has no surface to show its preview on. */
@Implements(Camera::class)
class CameraWithoutPreview : ShadowCamera() {
    @Implementation
    protected fun setPreviewTexture(texture: SurfaceTexture?) {
        opened = this
        throw IOException("no preview surface")
    }

    companion object {
        var opened: CameraWithoutPreview? = null
    }
}
