/*
 * Application entry point that first runs a one-time pass lowering any stored version string at or
 * above 8.2 to 8.1.0, then hands startup to its presenter.
 */
package com.obnerex.community.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class CommunitiesApp : Application() {

    private val communitiesAppPresenter: CommunitiesAppPresenter = CommunitiesAppPresenter(this)

    override fun onCreate() {
        super.onCreate()
        oneTimeUpgradeTo8Dot2(this)
        communitiesAppPresenter.onCreate()
    }

    @SuppressLint("ApplySharedPref")
    private fun oneTimeUpgradeTo8Dot2(context: Context?) {
        if (context == null) return
        val upgradePreferences = context.getSharedPreferences("community_app_upgrade", AppCompatActivity.MODE_PRIVATE)
        // The default of true means a fresh install also runs the pass once; the flag is committed
        // before the loop, so the pass never repeats, even if the loop throws.
        if (!upgradePreferences.getBoolean("needs_upgrade", true)) return
        upgradePreferences.edit()
            .putBoolean("needs_upgrade", false)
            .commit()
        val versionInfo = context.getSharedPreferences("version_info", AppCompatActivity.MODE_PRIVATE)
        versionInfo.all.forEach {
            // Only the first three characters are parsed; for example, "8.3.1" gives 8.3 and is
            // reset.
            val realVersion = (versionInfo.getString(it.key, "")
                ?.substring(0, 3)
                ?.toDouble())
            if (realVersion != null && realVersion >= 8.2) {
                versionInfo.edit()
                    .putString(it.key, "8.1.0")
                    .commit()
            }
        }
    }
}
