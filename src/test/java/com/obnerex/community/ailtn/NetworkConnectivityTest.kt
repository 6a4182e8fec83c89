/*
 * Checks that the connectivity state tracks each network separately: with Wi-Fi and cellular both
 * available, losing Wi-Fi leaves the app connected. The test calls the single callback the app
 * registered with the ConnectivityManager directly.
 */
package com.obnerex.community.ailtn

import android.net.ConnectivityManager
import android.os.Looper
import com.obnerex.community.app.GlobalServices
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkConnectivityTest {

    @Test
    fun losingWifiWhileCellularIsUpStaysOnline() {
        val connectivity = GlobalServices.networkConnectivity
        shadowOf(Looper.getMainLooper()).idle()
        val wifi = ShadowNetwork.newInstance(1)
        val cellular = ShadowNetwork.newInstance(2)
        shadowOf(GlobalServices.application.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single().run {
            onAvailable(wifi)
            onAvailable(cellular)
            onLost(wifi)
        }
        // Idling runs any work the callbacks posted before isConnected is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connectivity.isConnected)
    }
}
