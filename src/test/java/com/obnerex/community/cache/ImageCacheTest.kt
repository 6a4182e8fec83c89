/*
 * Loads the same thumbnail URL three times through ThumbnailBitmapLoader for a logged-in user and
 * counts requests to the mock server. The second load is served from the cache. Once the cache's
 * timestamp file is backdated past IMAGE_LIFESPAN, the third load fetches again.
 */
package com.obnerex.community.cache

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.logIn
import com.obnerex.community.onMain
import com.obnerex.community.push.ThumbnailBitmapLoader
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageCacheTest {

    @Test
    fun aThumbnailIsCachedUntilTheCacheIsTwoWeeksOld() {
        val server = MockWebServer()
        // Two responses are queued for the two network loads the test expects.
        repeat(2) { server.enqueue(MockResponse().setBody(Buffer().write(pngBytes()))) }
        val url = server.url("/thumbnail.png").toString()
        logIn(server)
        val loader = ThumbnailBitmapLoader(GlobalServices.application, GlobalServices.lazyUserManager, GlobalServices.markerScope)

        assertNotNull(onMain { loader.load(url) })
        assertNotNull(onMain { loader.load(url) })
        assertEquals(1, server.requestCount)
        // The fetched thumbnail request carries the user's access token as a bearer header.
        assertEquals("Bearer token", server.takeRequest().getHeader("Authorization"))

        // The cache directory is per org and user id. A time one millisecond older than
        // IMAGE_LIFESPAN marks the whole cache as expired.
        File(GlobalServices.application.cacheDir, "imageCache/00D000000000001_005000000000001/$TIMESTAMP_FILENAME")
            .writeText((System.currentTimeMillis() - IMAGE_LIFESPAN - 1).toString())
        assertNotNull(onMain { loader.load(url) })
        assertEquals(2, server.requestCount)
    }

    /**
     * Encodes a 2x2 RGB image with javax.imageio, which runs on the JVM under Robolectric.
     */
    private fun pngBytes() = ByteArrayOutputStream()
        .also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
}
