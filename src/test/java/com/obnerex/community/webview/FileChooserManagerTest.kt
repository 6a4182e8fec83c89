package com.obnerex.community.webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebChromeClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FileChooserManagerTest.ChosenFiles::class])
class FileChooserManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val params = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(".PDF, image/png", "")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    @Test
    fun aFileIsChosenForThePagesFileInputWithTheCameraOffered() {
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        var chosen: Array<Uri>? = null
        val manager = FileChooserManager(activity) { _, _, _ -> false }

        assertTrue(manager.onShowFileChooser(null, { chosen = it }, params))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FileChooserManager.INPUT_FILE_REQUEST_CODE, chooser.requestCode)
        val content = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, content.action)
        assertArrayEquals(arrayOf("application/pdf", "image/png"), content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        val camera = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        assertEquals(
            "com.obnerex.community.Community.fileprovider",
            camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority
        )

        manager.onImageFileSelected(Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/1")))
        assertArrayEquals(arrayOf(Uri.parse("content://media/external/1")), chosen)
    }

    @Test
    fun withoutTheCameraPermissionThePlainChooserIsShownAndACancelTellsThePage() {
        shadowOf(activity).denyPermissions(Manifest.permission.CAMERA)
        var chosen: Array<Uri>? = arrayOf()
        var plainChooser: WebChromeClient.FileChooserParams? = null
        val manager = FileChooserManager(activity) { _, _, p -> plainChooser = p; false }

        assertTrue(manager.onShowFileChooser(null, { chosen = it }, params))
        assertEquals(FileChooserManager.PERMISSIONS_REQUEST_CODE_CAMERA, shadowOf(activity).lastRequestedPermission.requestCode)

        manager.handlePermissionsResult(FileChooserManager.PERMISSIONS_REQUEST_CODE_CAMERA, intArrayOf(-1))
        assertArrayEquals(arrayOf("application/pdf", "image/png"), plainChooser!!.acceptTypes)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        manager.onImageFileSelected(Activity.RESULT_CANCELED, null)
        assertNull(chosen)
    }

    /** The web view's reading of a chooser's result, which Robolectric's web view lacks: the chosen file. */
    @Implements(WebChromeClient.FileChooserParams::class)
    class ChosenFiles {
        companion object {
            @JvmStatic
            @Implementation
            fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
                data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
        }
    }
}
