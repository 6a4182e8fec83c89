package com.obnerex.community.permissions

import android.app.Activity
import android.webkit.PermissionRequest
import com.obnerex.community.navigation.NativeNavigationManager
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.FileChooserManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Answers a page's request to capture video alone (with audio, [AudioVideoCapturePermission] does),
 * and hands the camera permission asked for by the file chooser back to the current web view's
 * [CommunityWebChromeClient]; both use the file chooser's request code.
 */
class CameraPermission(
    private val nativeNavigationManager: NativeNavigationManager,
) : AudioVideoCapturePermission(FileChooserManager.PERMISSIONS_REQUEST_CODE_CAMERA, PermissionRequest.RESOURCE_VIDEO_CAPTURE) {

    override fun grant(activity: Activity, permissionRequest: PermissionRequest) {
        // A request that also wants audio is neither granted nor denied here; per the class,
        // AudioVideoCapturePermission answers it.
        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE !in permissionRequest.resources) {
            super.grant(activity, permissionRequest)
        }
    }

    override fun onResult(requestCode: Int, grantResults: IntArray, activity: Activity) {
        // The page's request is answered first; the same result then goes to the web chrome client
        // on the main thread, as the file chooser's request shares this code.
        super.onResult(requestCode, grantResults, activity)
        MainScope().launch {
            nativeNavigationManager.getWebChromeClient().handlePermissionsResult(requestCode, grantResults)
        }
    }
}
