/*
 * Keeps a registry of permissions keyed by their request code, finds them by case-insensitive name
 * to grant them, and routes Android permission results back to the matching permission. A WebView
 * PermissionRequest is passed only to web permissions, while other permissions are granted from
 * the activity alone. Results whose code matches no registered permission go to the native
 * navigation manager on the main coroutine scope.
 */
package com.obnerex.community

import android.app.Activity
import android.webkit.PermissionRequest
import com.obnerex.community.navigation.NativeNavigationManager
import com.obnerex.community.permissions.Permission
import com.obnerex.community.permissions.PermissionManager
import com.obnerex.community.permissions.SimplePermission
import com.obnerex.community.permissions.StandardPermission
import com.obnerex.community.permissions.WebPermission
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CommunitiesWebviewPermissionManager(val nativeNavigationManager: NativeNavigationManager) : PermissionManager {

    /**
     * One permission per code: adding a second permission with the same code replaces the first.
     */
    private val permissionsByCode: MutableMap<Int, Permission> = mutableMapOf()

    override fun addPermissions(vararg permissions: Permission) {
        permissions.forEach {
            addPermission(it)
        }
    }

    override fun addPermission(permission: Permission) {
        permissionsByCode[permission.code()] = permission
    }

    override fun removePermission(permission: Permission) {
        permissionsByCode.remove(permission.code())
    }

    override fun getPermission(name: String): Permission? {
        // Linear scan that returns the first match in map order, or null when none matches.
        return permissionsByCode.values.firstOrNull {
            it.name().lowercase() == name.lowercase()
        }
    }

    override fun grantPermission(activity: Activity, permissionRequest: PermissionRequest?, name: String) {
        // Unknown names are ignored without any error.
        getPermission(name)?.also {
            if (permissionRequest != null && it is WebPermission) {
                it.grant(activity, permissionRequest)
            } else {
                it.grant(activity)
            }
        }
    }

    override fun grantPermissions(activity: Activity, permissionRequest: PermissionRequest?, vararg names: String) {
        names.forEach {
            grantPermission(activity, permissionRequest, it)
        }
    }

    override fun onRequestPermissionsResult(act: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Registered permissions of neither subtype also fall into the else branch and reach the
        // navigation manager.
        when (val permission = permissionsByCode[requestCode]) {
            is StandardPermission ->
                permission.onResult(requestCode, grantResults, act)
            is SimplePermission ->
                permission.onResult()
            else -> {
                // Unknown request codes are forwarded to the native navigation manager
                MainScope().launch {
                    nativeNavigationManager.onRequestPermissionResult(requestCode, permissions, grantResults)
                }
            }
        }
    }
}
