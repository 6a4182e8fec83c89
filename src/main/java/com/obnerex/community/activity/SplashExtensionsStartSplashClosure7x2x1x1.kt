package com.obnerex.community.activity

import com.obnerex.community.R
import com.obnerex.community.splash.AnchoredSnackbar

internal class SplashExtensionsStartSplashClosure7x2x1x1(private val anchoredBar: AnchoredSnackbar) : () -> Unit {
    override fun invoke() {
        anchoredBar.updateText(R.string.splash_device_offline)
    }
}
