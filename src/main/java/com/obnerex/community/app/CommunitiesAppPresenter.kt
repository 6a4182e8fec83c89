/*
 * Bootstraps the process when the app is created. It stores the Application in GlobalServices and
 * loads the user synchronously, then hands most remaining setup to GlobalServices.globalLaunch:
 * crash registration, session update, startup markers, marketing init and upgrade handling. The
 * drawer, biometric observers and forever-loggers are set up directly on the calling thread.
 */
package com.obnerex.community.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.obnerex.community.ailtn.logForever
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setColdStart
import com.obnerex.community.marker.start
import com.obnerex.community.startgate.logForever
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Handles the logic to bootstrap the app.
 */
class CommunitiesAppPresenter(
    private val application: Application
) {

    fun onCreate() {
        GlobalServices.application = application
        // runBlocking holds onCreate until the refresh completes, so every step below runs after
        // the user has been refreshed.
        runBlocking { GlobalServices.userManager.refresh() }
        GlobalServices.globalLaunch { GlobalServices.feedbackManager.registerForCrashes() }
        GlobalServices.globalLaunch { GlobalServices.sessionManager.update() }
        GlobalServices.globalLaunch {
            GlobalServices.markerScope.mark(GlobalMarker.ProcessCreated)
        }

        // ingest a COLD_START event
        GlobalServices.globalLaunch {
            // ColdStart records the cold-start flag with the connectivity state at that moment.
            // AppColdStart and NativeLoad are then started in that order within the same launched
            // block.
            GlobalServices.markerScope.start(
                GlobalMarker.ColdStart,
                block = {
                    setColdStart(true, GlobalServices.networkConnectivity.isConnected)
                }
            )

            // Start the AppColdStart event, and immediately haul out the native loaded marker
            GlobalServices.markerScope.start(
                GlobalMarker.AppColdStart
            )
            GlobalServices.markerScope.start(
                GlobalMarker.NativeLoad
            )
        }

        GlobalServices.drawerManager.install()

        GlobalServices.globalLaunch {
            GlobalServices.marketingCloudManager.initIfNeeded()
        }

        // The same observer gets both process-level lifecycle events and per-activity callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(GlobalServices.biometrics.biometricLifecycleObserver)
        application.registerActivityLifecycleCallbacks(GlobalServices.biometrics.biometricLifecycleObserver)

        // Log gate lifecycle changes globally.
        GlobalServices.gateLifecycle.logForever()

        GlobalServices.upgradeManager.logForever()

        GlobalServices.globalLaunch {
            onUpgrade()
        }
        GlobalServices.globalLaunch(CommunitiesAppPresenterUpgradeClosure())

        // Log network connectivity events forever
        GlobalServices.networkConnectivity.logForever()
    }

    private suspend fun onUpgrade() {
        // first() suspends until the upgrade flow emits once, then unpacks the version pair.
        val (oldVersion, newVersion) = GlobalServices.upgradeManager.onUpgrade().first()
        // Only an old version of 0 proceeds to logout; for example (0, n) logs out, while (5, n)
        // returns here.
        if (oldVersion != 0) return

        GlobalServices.logger.w("This app is upgrading from before 9.1 to $newVersion. The user will be logged out.")
        GlobalServices.userManager.logout(showLoginPage = false)
    }
}
