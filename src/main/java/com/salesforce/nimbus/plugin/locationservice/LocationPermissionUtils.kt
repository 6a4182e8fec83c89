/*
 * Works out which location permissions each kind of job needs, and whether the app holds all of
 * them.
 */
package com.salesforce.nimbus.plugin.locationservice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object LocationPermissionUtils {

    /**
     * The permissions a [LocationJobType] needs: geofences are also watched while the app is in the background.
     */
    fun requiredPermissions(jobType: LocationJobType): List<String> {
        val foreground = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (Q). On API 28, a GEOFENCING job
        // therefore needs just the two foreground permissions.
        return if (jobType == LocationJobType.GEOFENCING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            foreground + Manifest.permission.ACCESS_BACKGROUND_LOCATION
        else
            foreground
    }

    /**
     * True only when every required permission is granted, with fine and coarse both included.
     */
    fun hasAllLocationPerms(jobType: LocationJobType, context: Context): Boolean =
        requiredPermissions(jobType).all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}
