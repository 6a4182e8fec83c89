/*
 * Checks when the biometric lock engages as the app moves between foreground and background. Setup
 * creates an account, writes the connected app's biometric attributes into its admin settings,
 * refreshes the user manager and marks the keyguard secure. foreground() builds a plain activity,
 * and the lock shows as that activity starting BiometricLockActivity and finishing itself.
 * background() tears the activity down and idles the main looper. A cold start locks, a return
 * within the one-minute timeout does not, and once the timeout is "0" the next return locks again.
 */
package com.obnerex.community.biometrics

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class BiometricsTest {

    private val sdkManager = GlobalServices.sdkManager
    private val biometrics = GlobalServices.biometrics
    /**
     * The same account is both created and used as the key for the admin settings, so the
     * preferences belong to the current user.
     */
    private val user = UserAccount("token", "refresh", "http://localhost:8080", null, "http://localhost:8080",
        "00D000000000001EAA", "005000000000001AAA", "user@example.com", "user@example.com", null, null)
    private val lockActivity = BiometricLockActivity::class.java.name

    /** The connected app's attributes, as its admin settings hold them. */
    private fun requireBiometricsAfter(minutes: String) = sdkManager.adminSettingsManager
        .setPrefs(mapOf("Enable_Biometrics_Unlock" to "True", "REQUIRE_BIOMETRICS_AFTER" to minutes), user)

    private fun foreground(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /**
     * Gives the class name of the next activity started, or null if none was. Reading it also
     * takes it off the shadow's queue, so each call sees only newer starts.
     */
    private fun ActivityController<Activity>.started() = shadowOf(get()).nextStartedActivity?.component?.className

    private fun ActivityController<Activity>.background() {
        // Destroying the only activity leaves the app with nothing in the foreground. Idling the
        // main looper for a second lets the process lifecycle's delayed background callback run.
        pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun theBiometricLockStartsWhenTheAppReturnsAfterItsTimeout() {
        // A device creates the manifest's startup provider (the process lifecycle) with the app; Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        sdkManager.userAccountManager.createAccount(user)
        requireBiometricsAfter("1")
        // refresh suspends, so runBlocking holds the test until the user manager has reloaded
        // before the first activity starts.
        runBlocking { GlobalServices.userManager.refresh() }
        val keyguard = GlobalServices.application.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        shadowOf(keyguard).setIsDeviceSecure(true)

        // A cold start is locked; the lock screen unlocks it.
        val coldStart = foreground()
        assertEquals(lockActivity, coldStart.started())
        assertTrue(coldStart.get().isFinishing)
        assertTrue(biometrics.isAppLocked)
        // The lock is lifted directly rather than through the lock screen, which this test never
        // builds.
        biometrics.unlock()
        coldStart.background()

        // Back within the minute: no lock.
        val soon = foreground()
        // The return comes about a second after going to the background, inside the one-minute
        // setting, so no activity is started.
        assertNull(soon.started())
        assertFalse(soon.get().isFinishing)
        soon.background()

        // Back after the timeout (the connected app now asks on every return).
        requireBiometricsAfter("0")
        val later = foreground()
        assertEquals(lockActivity, later.started())
        assertTrue(later.get().isFinishing)
    }
}
