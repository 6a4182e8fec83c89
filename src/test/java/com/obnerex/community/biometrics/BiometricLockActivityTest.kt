/*
 * Drives the biometric lock screen for a logged-in user whose admin settings enable biometrics, on
 * a device the shadows report as secure and able to authenticate. lock() brings up an activity on
 * a deep link and has launchBiometricAuth lock the app and finish that activity. It then builds
 * BiometricLockActivity from the intent that activity started. One test passes the shadowed prompt
 * and expects the deep link to be forwarded to StartActivity; the other taps logout and expects
 * the lock lifted and no current user.
 */
package com.obnerex.community.biometrics

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.view.View
import com.obnerex.community.R
import com.obnerex.community.activity.logIn
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.startgate.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class BiometricLockActivityTest {

    /**
     * The link travels through locking, so the unlock test can check that the same data reaches
     * StartActivity.
     */
    private val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8443/s/article/locked"))

    /**
     * Runs before each test, and the user is logged in first because the admin preference is
     * stored against the account logIn returns.
     */
    @Before
    fun aUserWhoseConnectedAppRequiresBiometricsOnASecureDevice() {
        val user = logIn()
        GlobalServices.sdkManager.adminSettingsManager.setPrefs(mapOf(Biometrics.ENABLE_BIOMETRICS_ATTR to "true"), user)
        shadowOf(GlobalServices.application.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // Shadow.extract reaches the BiometricManager's shadow, and setCanAuthenticate makes it
        // report that authentication is available.
        Shadow.extract<ShadowBiometricManager>(GlobalServices.application.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
    }

    /** The app comes back to the foreground on [deepLink]: the activity is locked and the lock screen opens. */
    private fun lock(): BiometricLockActivity {
        val locked = Robolectric.buildActivity(Activity::class.java, deepLink).setup().get()
        GlobalServices.biometrics.launchBiometricAuth(locked)
        assertTrue(GlobalServices.biometrics.isAppLocked)
        assertTrue(locked.isFinishing)
        // The lock screen is built from the exact intent the locked activity started, so it
        // carries whatever launchBiometricAuth passed; the unlock test shows this includes the
        // deep link.
        return Robolectric.buildActivity(BiometricLockActivity::class.java, shadowOf(locked).nextStartedActivity).setup().get()
    }

    @Test
    fun biometricsUnlockAndTheLockedLinkOpensThroughTheGate() {
        val lockScreen = lock()

        // Completes the prompt session that the lock screen opened during setup, with success.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The screen finishes after the prompt's result is handled, so the test waits for that
        // before checking state.
        idleUntil { lockScreen.isFinishing }

        assertFalse(GlobalServices.biometrics.isAppLocked)
        val next = shadowOf(lockScreen).nextStartedActivity
        // The link is not opened directly; it is handed to StartActivity with the original data.
        assertEquals(StartActivity::class.java.name, next.component?.className)
        assertEquals(deepLink.data, next.data)
    }

    @Test
    fun loggingOutUnlocksAndSignsTheUserOut() {
        val lockScreen = lock()

        lockScreen.findViewById<View>(R.id.biometricLogoutButton).performClick()
        idleUntil { lockScreen.isFinishing }

        assertFalse(GlobalServices.biometrics.isAppLocked)
        // Logging out from the lock screen also removes the current account, beyond just
        // unlocking.
        assertNull(GlobalServices.sdkManager.userAccountManager.currentUser)
    }
}
