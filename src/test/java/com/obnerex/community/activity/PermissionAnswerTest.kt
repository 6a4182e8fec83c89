/*
 * Checks that a granted answer to the location permission request on the main screen turns on
 * geofence messaging in the Marketing Cloud SDK. A facade with Marketing Cloud is swapped in and
 * the main screen is built against a mock server. The region message manager is fetched from the
 * SDK, and the test confirms geofencing starts off. A granted result is then passed to the
 * activity's permission callback, and the test waits until the flag turns on.
 */
package com.obnerex.community.activity

import android.Manifest
import android.content.pm.PackageManager
import com.obnerex.community.ShadowFirebaseInstanceId
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.MarketingCloudManager
import com.obnerex.community.facadeWithMarketingCloud
import com.obnerex.community.navigation.CommunityPage
import com.obnerex.community.navigation.MainScreen
import com.obnerex.community.navigation.idleUntil
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.RegionMessageManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Needs the ObjectBox store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CommunityPage::class, ShadowFirebaseInstanceId::class])
class PermissionAnswerTest {

    @get:Rule
    val server = MockWebServer()

    @Test
    fun theLocationPermissionsGrantedOnTheMainScreenTurnOnMarketingCloudsGeofenceMessaging() = runBlocking {
        GlobalServices.testableFacade.withValue(facadeWithMarketingCloud()) {
            // The screen is built inside this block, so it starts with the Marketing Cloud facade
            // in place.
            val screen = MainScreen(server)
            val regions = AtomicReference<RegionMessageManager>()
            // The SDK hands back its manager through a callback. The atomic reference carries it
            // to the polling loop that waits for it.
            MarketingCloudSdk.requestSdk { regions.set(it.regionMessageManager) }
            idleUntil { regions.get() != null }
            assertFalse(regions.get().isGeofenceMessagingEnabled)

            // Both permissions are reported under the manager's own request code, and each grant
            // result lines up with its permission by index.
            screen.activity.onRequestPermissionsResult(
                MarketingCloudManager.REQUEST_LOCATION_PERMISSIONS,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
            )
            idleUntil { regions.get().isGeofenceMessagingEnabled }
        }
    }
}
