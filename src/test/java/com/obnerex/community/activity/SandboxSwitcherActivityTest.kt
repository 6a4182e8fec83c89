/*
 * Tests the sandbox switcher screen, with a user logged in before each test. Picking the sandbox
 * entry and switching selects the sandbox login server, logs the user out and restarts the app
 * through StartActivity. An unreachable custom URL shows an error instead, and leaves the login
 * server and the user as they were. switchTo drives one switch and returns once the screen is
 * finishing or shows a URL error.
 */
package com.obnerex.community.activity

import android.os.Looper
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.idleUntil
import com.obnerex.community.sdk.User
import com.obnerex.community.startgate.StartActivity
import java.net.URI
import kotlinx.coroutines.isActive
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

@RunWith(RobolectricTestRunner::class)
class SandboxSwitcherActivityTest {

    @Before
    fun setUp() {
        logIn()
    }

    private fun switchTo(label: Label, customUrl: String? = null): SandboxSwitcherActivity {
        val activity = Robolectric.buildActivity(SandboxSwitcherActivity::class.java).setup().get()
        // The spinner's positions follow the order of Label's values.
        activity.binding.spinner.setSelection(Label.values().indexOf(label))
        // Idling delivers the selection to its listener before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        customUrl?.let { activity.binding.customUrl.testUrl = it }
        activity.binding.switchButton.performClick()
        // Either outcome ends the wait, so the success case and the refusal case share this
        // helper.
        idleUntil { activity.isFinishing || activity.binding.customUrl.error != null }
        return activity
    }

    @Test
    fun switchingToTheSandboxSelectsItsLoginServerLogsOutAndRestartsThroughTheGate() {
        val activity = switchTo(Label.Sandbox)

        assertTrue(activity.isFinishing)
        assertEquals(Server.Sandbox(URI("https://localhost:8444")), GlobalServices.loginServerManager.selected)
        assertNull(GlobalServices.sdkManager.userAccountManager.currentUser)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aCustomUrlThatCannotBeReachedIsRefusedAndNothingSwitches() {
        val before = GlobalServices.loginServerManager.selected
        // Nothing serves localhost:1 in the test, so the check of this URL fails.
        val activity = switchTo(Label.Custom, "localhost:1")

        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.community_request_failed_error), activity.binding.customUrl.error)
        assertEquals(before, GlobalServices.loginServerManager.selected)
        // The refusal does not log the user out.
        assertTrue(GlobalServices.userManager.user is User.LoggedIn)
    }

    @Test
    fun theScreensCoroutinesEndWhenItIsDestroyed() {
        // Destroying the screen straight after setup must leave its coroutine scope cancelled.
        assertFalse(Robolectric.buildActivity(SandboxSwitcherActivity::class.java).setup().destroy().get().isActive)
    }
}
