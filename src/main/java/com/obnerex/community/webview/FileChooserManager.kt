package com.obnerex.community.webview

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * This class encapsulates all the logic for showing a file chooser dialog.
 *
 * In particular, it uses the [Intent.ACTION_GET_CONTENT] action. This tells Android to show
 * the native chooser dialog. It will provide options on all the apps on the device that can handle
 * picking the file!
 */
class FileChooserManager(
    private val activity: Activity,
    private val superOnShowFileChooser: (WebView?, ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Boolean,
) {
    /**
     * Fallback result when the chooser returns no URI. Once a camera option is offered it holds a
     * "file:" path.
     */
    private var cameraPhotoPath: String? = null
    /**
     * Non-null only while a camera permission request is pending. handlePermissionsResult ignores
     * results that arrive without it.
     */
    private var showFileChooserCache: ShowFileChooserCache? = null
    private var tempPhotoFileUri: Uri? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    // Integration test mode is always off; the setter ignores its value.
    internal var isIntegrationTest = false
        set(value) {
            field = false
        }
    internal var integrationTestIntent: Intent? = null

    fun handlePermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_CAMERA && showFileChooserCache != null) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showFileChooserWithCameraOption(showFileChooserCache!!.filePathsCallback,
                    showFileChooserCache!!.fileChooserParams?.let { MimeTypeFileParams(it) })
            } else { // if camera permission denied revert to regular
                showFileChooserWithoutCamera(showFileChooserCache!!.webView,
                    showFileChooserCache!!.filePathsCallback, showFileChooserCache!!.fileChooserParams)
            }
            // Cleared so that a repeated permission result cannot reopen the chooser.
            showFileChooserCache = null
        }
    }

    /**
     * Entrance into file chooser logic. Without chooser params we use the vanilla file picker.
     * Otherwise the camera option is offered, asking for the camera permission first if needed.
     */
    fun onShowFileChooser(
        webView: WebView?,
        filePathsCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        return if (fileChooserParams == null) {
            showFileChooserWithoutCamera(webView, filePathsCallback, fileChooserParams)
        } else if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                PERMISSIONS_REQUEST_CODE_CAMERA
            )
            showFileChooserCache = ShowFileChooserCache(
                webView,
                filePathsCallback,
                fileChooserParams
            )
            // True tells the WebView its callback will be answered later; handlePermissionsResult
            // does that once the user decides.
            true
        } else {
            showFileChooserWithCameraOption(filePathsCallback, MimeTypeFileParams(fileChooserParams))
        }
    }

    internal fun showFileChooserWithoutCamera(
        webView: WebView?,
        filePathsCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // Wrap android's WebChromeClient.FileChooserParams in a MimeTypeFileParams.
        val chromeClientParams = fileChooserParams?.let { MimeTypeFileParams(it) }
        // The parent handler gets the first chance. If it declines and there are no params, false
        // is returned and the callback is not kept.
        return if (!superOnShowFileChooser(webView, filePathsCallback, chromeClientParams)) {
            chromeClientParams?.let { startFileChooser(filePathsCallback, it.createIntent()) } ?: false
        } else true
    }

    /**
     * simply trigger intent for file.
     */
    private fun startFileChooser(
        filePathsCallback: ValueCallback<Array<Uri>>?, contentIntent: Intent,
    ): Boolean {
        // Double check that we don't have any existing callbacks. Overwright if not.
        this.filePathCallback?.onReceiveValue(null)

        this.filePathCallback = filePathsCallback
        launchFileChooserForResult(activity, contentIntent)
        return true
    }

    /**
     * Triggers an intent to show the native android file chooser with the added option
     * to "Take photo" with the camera directly.
     */
    internal fun showFileChooserWithCameraOption(
        filePathsCallback: ValueCallback<Array<Uri>>?,
        fileParams: MimeTypeFileParams?,
    ): Boolean {
        // Double check that we don't have any existing callbacks. Overwright if not.
        this.filePathCallback?.onReceiveValue(null)

        this.filePathCallback = filePathsCallback

        // Set up camera option.
        var takePictureIntents: Array<Parcelable> = arrayOf()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val photoFile = createImageFile()
        // If the file cannot be created, the chooser is shown with no camera option and the
        // initial intents stay empty.
        if (photoFile != null) {
            // This replaces the plain path stored by createImageFile. The scheme makes Uri.parse
            // in onImageFileSelected yield a file URI.
            cameraPhotoPath = "file:" + photoFile.absolutePath
            // getUriForFile throws if no provider with this authority is configured for the file's
            // directory.
            tempPhotoFileUri = FileProvider.getUriForFile(
                activity,
                "com.obnerex.community." + activity.getString(R.string.sanitized_app_name) + ".fileprovider",
                photoFile)

            // Grant read and write permission to all apps that can handle the camera intent.
            val resolvedActivities = activity.packageManager.queryIntentActivities(
                takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resolvedActivities) {
                // Camera apps cannot write to a FileProvider URI without an explicit grant. These
                // grants are revoked in onImageFileSelected.
                activity.grantUriPermission(resolveInfo.activityInfo.packageName,
                    tempPhotoFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoFileUri)
            takePictureIntents = arrayOf(takePictureIntent)
        }

        // Set up file option.
        val contentIntent = fileParams?.createIntent() ?:
            Intent(Intent.ACTION_GET_CONTENT).apply {
                // Without params, only openable images are offered.
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }

        // Fire off intent chooser.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentIntent)
            putExtra(Intent.EXTRA_INITIAL_INTENTS, takePictureIntents)
        }
        launchFileChooserForResult(activity, chooserIntent)
        return true
    }

    /**
     * Launches the chooser intent, or saves it for verification when running integration tests.
     */
    private fun launchFileChooserForResult(activity: Activity, intent: Intent) {
        // The setter pins isIntegrationTest to false, so this branch never runs.
        if (isIntegrationTest) {
            GlobalServices.logger.i("Integration test: Saving file chooser launch intent")
            integrationTestIntent = intent
        } else {
            try {
                GlobalServices.logger.i("The login activity has requested a file chooser. Starting a file chooser.")
                // onImageFileSelected does not check the request code, so only
                // INPUT_FILE_REQUEST_CODE results should be routed to it.
                ActivityCompat.startActivityForResult(activity, intent, INPUT_FILE_REQUEST_CODE, null)
            } catch (e: ActivityNotFoundException) {
                GlobalServices.logger.e("No activity found to handle chooser intent", e)
                // Answering null keeps the page's file request from being left pending when
                // nothing can handle the chooser.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }
    }

    /**
     * Create file to a temporary file in the app's private dir. Return null on failure to create
     * the directory or file.
     */
    internal fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = File(activity.cacheDir.absolutePath + File.separator + "temporary_images")
        if (!storageDir.exists()) {
            // mkdir creates only the last level and relies on cacheDir existing. Returning null
            // drops the camera option.
            if (!storageDir.mkdir()) {
                GlobalServices.logger.e("Failed to make temp image subdirectory: ${storageDir.absolutePath}")
                return null
            }
        }

        var imageFile: File? = null
        try {
            // Names follow JPEG_yyyyMMdd_HHmmss_<random>.jpg. The random part from createTempFile
            // keeps files made in the same second apart.
            imageFile = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
            cameraPhotoPath = imageFile.absolutePath

        } catch (e: IOException) {
            GlobalServices.logger.e("Unable to create Image File", e)
        }
        return imageFile
    }

    /**
     * Process the result from the picture chooser intent triggered earlier. We do this
     * by resolving the result immediately here.
     */
    fun onImageFileSelected(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {

            // Select either the camera picturePath created earlier or the URL selected by the user,
            // defaulting to the picturePath.
            var result: Array<Uri>? = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
            GlobalServices.logger.i("Receive file chooser URL: $result")
            // Camera apps that write to EXTRA_OUTPUT may return no data. parseResult then gives
            // null and the prepared photo path is used instead.
            if (result == null) {
                result = arrayOf(Uri.parse(cameraPhotoPath))
            }

            // Invoke the callback, passing URL.
            filePathCallback?.onReceiveValue(result)
        } else {
            GlobalServices.logger.i("Failed to select image file")
            filePathCallback?.onReceiveValue(null)
        }

        // Reset file chooser callback.
        filePathCallback = null

        // Remove any grant permission we had previously given out to any.
        tempPhotoFileUri?.let {
            // Runs on success and cancel alike, undoing the grants given to camera apps. Clearing
            // the URI makes a repeat call skip this.
            activity.revokeUriPermission(it,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            tempPhotoFileUri = null
        }
    }

    /**
     * In order to show a file chooser / photo picker with the camera option, we need the camera
     * permission. That also requires a permission dialog. Thus, we have no choice but cache the
     * `fileChooser` args until after the user makes a dicision for the permission dialog.
     */
    private data class ShowFileChooserCache(
        val webView: WebView?,
        val filePathsCallback: ValueCallback<Array<Uri>>?,
        val fileChooserParams: WebChromeClient.FileChooserParams?,
    )

    companion object {
        /**
         * Request codes that route activity and permission results back to this class.
         */
        const val INPUT_FILE_REQUEST_CODE = 1523
        const val PERMISSIONS_REQUEST_CODE_CAMERA = 615432
    }
}
