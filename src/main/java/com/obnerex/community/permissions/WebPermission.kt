package com.obnerex.community.permissions

import android.app.Activity
import android.webkit.PermissionRequest

/**
 * A [Permission] that answers a web page's [PermissionRequest].
 */
interface WebPermission : Permission {
    /**
     * Grants or denies the page's [permissionRequest].
     */
    fun grant(activity: Activity, permissionRequest: PermissionRequest)
}
