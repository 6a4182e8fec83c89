/*
 * Shows the device-offline message on the anchored snackbar each time it is invoked.
 */
package com.obnerex.community.activity

import com.obnerex.community.R
import com.obnerex.community.splash.AnchoredSnackbar

internal class SplashExtensionsDeviceOfflineClosure(private val anchoredBar: AnchoredSnackbar) : () -> Unit {
    override fun invoke() {
        anchoredBar.updateText(R.string.splash_device_offline)
    }
}
