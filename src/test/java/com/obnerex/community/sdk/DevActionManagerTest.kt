/*
 * Overrides the global facade with a copy whose build type is "PlaygroundPreSale" and creates a
 * user account. It then checks that the SDK manager turns dev support on and offers four named
 * actions in a fixed order. Each action is invoked in turn, and the activity it starts is read
 * from Robolectric's shadow. Logout is polled until the account manager's current user clears.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.os.Looper
import com.obnerex.community.activity.FeedbackActivity
import com.obnerex.community.activity.PlaygroundSelectorActivity
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.ui.DevInfoActivity
import com.salesforce.mysalesforce.facade.build.buildFacade
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Suppress("DEPRECATION")
class DevActionManagerTest {

    @Test
    fun aPlaygroundBuildOffersItsDevActions() = runBlocking {
        // The app has started as the shipped build; a playground build type is swapped in afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        // Every check below runs inside this block, where the facade carries the playground build
        // type rather than the build the app started with.
        GlobalServices.testableFacade.withValue(buildFacade.copy(buildType = "PlaygroundPreSale")) {
            val sdkManager = GlobalServices.sdkManager
            val accounts = sdkManager.userAccountManager
            // Creating an account gives Logout a current user to clear, which the polling loop
            // further down watches for.
            accounts.createAccount(
                UserAccount("token", "refresh", "http://localhost:8080", null, "http://localhost:8080",
                    "00D000000000001EAA", "005000000000001AAA", "user@example.com", "user@example.com", null, null)
            )
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // nextStartedActivity removes the entry it returns, so each call reports only what was
            // started since the previous call, or null; the final assertion relies on this.
            fun started() = shadowOf(activity).nextStartedActivity?.component?.className

            assertTrue(sdkManager.isDevSupportEnabled)
            val actions = sdkManager.getDevActions(activity)
            // toList keeps the map's iteration order, so this also checks that the menu entries
            // are in this order.
            assertEquals(listOf("Select community", "Send event logs", "Show build info", "Logout"), actions.keys.toList())

            actions["Show build info"]!!.onSelected()
            assertEquals(DevInfoActivity::class.java.name, started())
            actions["Send event logs"]!!.onSelected()
            assertEquals(FeedbackActivity::class.java.name, started())
            actions["Select community"]!!.onSelected()
            // The main looper is drained before this check, unlike the two above, so a start
            // posted to the main thread is seen; selecting a community also finishes the current
            // activity.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(PlaygroundSelectorActivity::class.java.name, started())
            assertTrue(activity.isFinishing)

            actions["Logout"]!!.onSelected()
            // Up to 500 rounds, each advancing the main looper 10 ms and sleeping 10 ms, give
            // logout roughly 5 s of simulated and real time before the assertion after the loop
            // fails.
            for (i in 1..500) {
                if (accounts.currentUser == null) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            assertEquals(null, accounts.currentUser)
            // The playground's logout stays on the current screen.
            assertEquals(null, started())
        }
    }
}
