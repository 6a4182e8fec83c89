/*
 * Follows the Marketing Cloud profile id through a session under a facade with a random
 * application id. The id first becomes the guest key built from the device id. After login it
 * becomes the contact id read from the user's record, or the user id joined to the org id when
 * that record has no contact id. The test ends by checking that the SDK got the facade's
 * application id and the expected push token.
 */
package com.obnerex.community.app

import com.obnerex.community.ShadowFirebaseInstanceId
import com.obnerex.community.facadeWithMarketingCloud
import com.obnerex.community.idleUntil
import com.obnerex.community.logIn
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInstanceId::class])
class MarketingCloudManagerTest {

    @Test
    fun theAppRegistersItsPushTokenAndProfileIdWithMarketingCloud() = runBlocking {
        val appId = UUID.randomUUID()
        GlobalServices.testableFacade.withValue(facadeWithMarketingCloud(appId)) {
            // This is a lambda rather than a value, so each call asks the SDK again and idleUntil
            // re-reads the current profile id on every poll. The reference stays empty until the
            // SDK's callback runs.
            val profileId = { AtomicReference<String>().also { id -> SFMCSdk.requestSdk { id.set(it.identity.profileId) } } }
            val guestKey = "community:${GlobalServices.sdkManager.deviceId}"
            idleUntil { profileId().get() == guestKey }

            val server = MockWebServer()
            // The single queued response answers the user-record request that updateContactKey
            // makes, as the request line checked below shows.
            server.enqueue(MockResponse().setBody("""{"ContactId":"003000000000001"}"""))
            logIn(server)
            GlobalServices.marketingCloudManager.updateContactKey() // as the main activity does once the user switched
            idleUntil { profileId().get() == "003000000000001" }
            // substringBeforeLast(" ") drops the HTTP version from the request line, leaving the
            // method and path.
            assertEquals("GET /services/data/v55.0/sobjects/user/005000000000001", server.takeRequest().requestLine.substringBeforeLast(" "))

            server.enqueue(MockResponse().setBody("""{"ContactId":null}"""))
            GlobalServices.marketingCloudManager.updateContactKey()
            // When ContactId is null, the key falls back to the user id, an underscore and the org
            // id.
            idleUntil { profileId().get() == "005000000000001_00D000000000001" }

            // requestSdk hands the instance to a callback, and the assertions below rely on it
            // having been set by the time get() is called.
            val sdk = AtomicReference<MarketingCloudSdk>()
            MarketingCloudSdk.requestSdk { sdk.set(it) }
            assertEquals(appId.toString(), sdk.get().marketingCloudConfig.applicationId)
            assertEquals("FCM token for 123456", sdk.get().pushMessageManager.pushToken)
        }
    }
}
