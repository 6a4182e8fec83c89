/*
 * Checks the app's cold start under Robolectric. An account is already stored and no version code
 * has been kept, so the start-up work posted to the main looper must write the version code and
 * sign that account out. The test then checks the global services, the SDK manager's type, the
 * guest user, three start markers and the push notification channel.
 */
package com.obnerex.community.app

import android.app.NotificationManager
import com.obnerex.community.idleUntil
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.isStarted
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sdk.User
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.app.SalesforceSDKManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theAppStartsItsServicesAndMarkersMakesThePushChannelAndLogsOutAUserFromBefore9Dot1() {
        // CommunitiesApp.onCreate has run; what it launched runs on the main looper. A user signed in
        // with a version before 9.1 (no version code stored yet).
        val accounts = GlobalServices.sdkManager.userAccountManager
        // The account is created before the looper is idled, so the queued start-up work finds a
        // signed-in user when it runs.
        accounts.createAccount(
            UserAccount("token", "refresh", "http://localhost:1", null, "http://localhost:1", "00D1", "0051", "old", "old", null, null)
        )

        // data() suspends, so runBlocking wraps it inside the polled condition, and each poll
        // reads the stored code again.
        idleUntil { runBlocking { GlobalServices.application.data() }.lastAppVersionCode == 10100000 }
        idleUntil { accounts.currentUser == null }

        assertSame(RuntimeEnvironment.getApplication(), GlobalServices.application)
        assertTrue(SalesforceSDKManager.getInstance() is CommunitySDKManager)
        assertTrue(GlobalServices.userManager.user is User.Guest)
        // Each marker's name is the assertion message, so a failure says which marker did not
        // start.
        for (marker in listOf(GlobalMarker.ColdStart, GlobalMarker.AppColdStart, GlobalMarker.NativeLoad)) {
            assertTrue(marker.name, GlobalServices.markerScope.isStarted(marker))
        }
        // getSystemService is nullable by signature, and !! makes a missing manager fail here
        // rather than in the next assertion.
        val notifications = GlobalServices.application.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel("Push"))
        // Beyond currentUser being null, no authenticated account may remain in the account
        // manager.
        assertTrue(accounts.authenticatedUsers.isEmpty())
    }
}
