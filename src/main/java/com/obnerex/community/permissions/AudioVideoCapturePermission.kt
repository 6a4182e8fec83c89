package com.obnerex.community.permissions

import android.Manifest
import android.app.Activity
import android.webkit.PermissionRequest

/**
 * Answers a page's request to capture audio, and video along with it: the request is granted
 * once Android has granted the microphone and camera permissions its resources need, else denied.
 */
open class AudioVideoCapturePermission(
    code: Int = CODE,
    name: String = PermissionRequest.RESOURCE_AUDIO_CAPTURE,
) : StandardPermission(code, name), WebPermission {

    /**
     * The page's pending request: set by [grant] and cleared once answered, so it is answered at
     * most once.
     */
    private var permissionRequest: PermissionRequest? = null

    /**
     * Only the resources mapped to Android permissions; with no pending request, the resource
     * named by [name].
     */
    private val resources: List<String>
        get() = permissionRequest?.resources?.filter { it in ANDROID_PERMISSIONS } ?: listOf(name())

    override fun androidPermissions(): Array<String> =
        resources.mapNotNull { ANDROID_PERMISSIONS[it] }.toTypedArray()

    override fun grant(activity: Activity, permissionRequest: PermissionRequest) {
        this.permissionRequest = permissionRequest
        grant(activity)
    }

    override fun onGranted(activity: Activity) {
        // Grants only the mapped resources, not any others the page asked for.
        permissionRequest?.grant(resources.toTypedArray())
        permissionRequest = null
    }

    override fun onDenied(activity: Activity) {
        permissionRequest?.deny()
        permissionRequest = null
    }

    companion object {
        private const val CODE = 615433

        private val ANDROID_PERMISSIONS = mapOf(
            PermissionRequest.RESOURCE_AUDIO_CAPTURE to Manifest.permission.RECORD_AUDIO,
            PermissionRequest.RESOURCE_VIDEO_CAPTURE to Manifest.permission.CAMERA,
        )
    }
}
