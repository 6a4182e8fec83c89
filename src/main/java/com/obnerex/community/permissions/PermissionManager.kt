package com.obnerex.community.permissions

import android.app.Activity
import android.webkit.PermissionRequest

/**
 * Holds the app's [Permission]s, grants them by name and hands them Android's answers by request code.
 */
interface PermissionManager {
    fun addPermissions(vararg permissions: Permission)

    fun addPermission(permission: Permission)

    fun removePermission(permission: Permission)

    /**
     * Null when no added permission has that name.
     */
    fun getPermission(name: String): Permission?

    fun grantPermission(activity: Activity, permissionRequest: PermissionRequest?, name: String)

    fun grantPermissions(activity: Activity, permissionRequest: PermissionRequest?, vararg names: String)

    /**
     * Hands Android's answer to the permission whose code is [requestCode].
     */
    fun onRequestPermissionsResult(act: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
