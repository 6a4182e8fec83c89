// Stand-in for Nimbus platform's NimbusLoggerUtils, written from this project's plugins: the version a
// plugin reports in its log lines.
package com.salesforce.nimbus.platform

import android.content.Context

object NimbusLoggerUtils {
    /** The plugin's own version when its jar names one, else the version of the app it is built into. */
    fun getPluginVersion(context: Context, pluginClass: Class<*>): String =
        pluginClass.`package`?.implementationVersion
            ?: context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
