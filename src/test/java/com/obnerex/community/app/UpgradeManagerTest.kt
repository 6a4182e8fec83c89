/*
 * Checks what the start-up upgrade step does with a logged-in user, depending on the version code
 * the previous install left in the global data store. Each restart creates an account, writes a
 * last version code and runs CommunitiesAppPresenter.onCreate again. The test then polls the main
 * looper until the code is rewritten to 10100000. A stored 9010000 keeps the user, and a stored 0
 * signs them out.
 */
package com.obnerex.community.app

import android.os.Looper
import com.salesforce.androidsdk.accounts.UserAccount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {

    private val app = GlobalServices.application

    /**
     * This is a getter, so each use reads the SDK manager's current account manager, and the
     * Suppress covers the deprecation warning on that access.
     */
    @Suppress("DEPRECATION")
    private val accounts get() = GlobalServices.sdkManager.userAccountManager

    /**
     * Blocks the test thread until the global data flow emits its first value, then reads the code
     * from it.
     */
    private fun lastAppVersionCode() = runBlocking { app.globalData.data.first().lastAppVersionCode }

    /**
     * Runs the main looper up to 500 times with 10 ms sleeps between tries. A condition therefore
     * gets about five seconds of sleep in all before the test fails with Timed out.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    /** The process starts again over the data that [lastVersionCode]'s install left, with a user logged in. */
    private fun restartAfterInstallOf(lastVersionCode: Int) {
        accounts.createAccount(
            UserAccount("token", "refresh", "http://localhost:8080", null, "http://localhost:8080", "00D000000000001EAA",
                "005000000000001AAA", "user@example.com", "user@example.com", null, null)
        )
        // The version code is written before onCreate so the presenter reads the old install's
        // value.
        runBlocking { app.globalData.updateData { it.toBuilder().setLastAppVersionCode(lastVersionCode).build() } }
        // Running onCreate again on the same application repeats the start-up work as a new
        // process start would.
        CommunitiesAppPresenter(app).onCreate()
    }

    @Test
    fun anUpgradeFromBefore91LogsTheUserOutAndOneFromLaterKeepsThem() {
        idleUntil { lastAppVersionCode() == 10100000 }
        // The fresh install's own logout (of nobody) has ended before a user logs in
        idleUntil { shadowOf(app).broadcastIntents.any { it.action == "com.salesforce.LOGOUT_COMPLETE" } }

        restartAfterInstallOf(9010000)
        idleUntil { lastAppVersionCode() == 10100000 }
        // Polling cannot wait for something that must not happen, so the looper runs 20 more
        // rounds to give any logout time to occur before the user is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNotNull(accounts.currentUser)

        // Before 9.1 no version was stored.
        restartAfterInstallOf(0)
        idleUntil { accounts.currentUser == null }
        // The code is still rewritten after the logout, so the next start no longer sees the old
        // value.
        assertEquals(10100000, lastAppVersionCode())
    }
}
