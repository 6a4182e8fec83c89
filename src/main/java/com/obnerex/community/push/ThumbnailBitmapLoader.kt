/*
 * Turns an image url into a Bitmap on the IO dispatcher: the string is parsed as a URI, looked up
 * in a per-user ImageCache, and on a miss fetched through the user manager's synchronous request
 * and decoded. Downloaded bitmaps are written back to the cache before they are returned. A url
 * that fails to parse, or any throwable from the cache or network work, ends in a warning marker
 * with an error reason and a null result.
 */
package com.obnerex.community.push

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.obnerex.community.cache.ImageCache
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarker.PushThumbnailImageLoaded
import com.obnerex.community.marker.GlobalMarker.PushThumbnailUrlNormalized
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.sdk.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.net.URI

/**
 * Loads a bitmap from a notification id, or directly from a properly formatted url
 */
class ThumbnailBitmapLoader(private val context: Context, internal val lazyUserManager: Lazy<UserManager>, markerScope: MarkerScope<GlobalMarker>) : MarkerScope<GlobalMarker> by markerScope {

    /**
     * Takes a notification id as a string and loads the bitmap from the thumbnail url metadata
     */
    suspend fun loadFromId(notificationId: String?): Bitmap? = withContext(Dispatchers.IO, ThumbnailBitmapLoaderLoadFromIdClosure(notificationId, this))

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun load(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        // A string the URI constructor rejects stops here with null; the parse error itself is
        // marked inside normalizeImageUrl, so this warning records only that no load happened.
        val url = normalizeImageUrl(imageUrl) ?: run {
            markWarn(PushThumbnailImageLoaded) {
                setErrorReason("UrlNotNormalized")
            }
            return@withContext null
        }

        try {
            // The cache is opened per call for the current user, and use closes it on every exit,
            // including the early return on a miss.
            ImageCache(context, this@ThumbnailBitmapLoader, lazyUserManager.value.user).use { imageCache ->

                when (val cacheResult = imageCache.get(url)) {
                    is ImageCache.ImageCacheResult.InCache -> cacheResult.bitmap
                    is ImageCache.ImageCacheResult.CacheMiss -> {
                        val response = lazyUserManager.value.sendSync {
                            Request.Builder()
                                    .url(url.toString())
                                    .build()
                        }

                        // use closes the response after decoding; decodeStream yields null for a
                        // missing body or undecodable bytes, and that null is passed on unchanged
                        // to the cache and the caller.
                        val bitmap = response.use { BitmapFactory.decodeStream(it.body?.byteStream()) }

                        mark(PushThumbnailImageLoaded)

                        imageCache.upsert(url, bitmap)

                        return@withContext bitmap
                    }
                }
            }
        } catch (throwable: Throwable) {
            markWarn(PushThumbnailImageLoaded) {
                setErrorReason(throwable)
            }
            return@withContext null
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun normalizeImageUrl(imageUrl: String): URI? {
        // Only malformed syntax fails here; relative or scheme-less strings still parse, so
        // success does not mean the url can be fetched.
        return try {
            URI(imageUrl).also {
                mark(PushThumbnailUrlNormalized)
            }
        } catch (t: Throwable) {
            markError(PushThumbnailUrlNormalized, ThumbnailBitmapLoaderNormalizeImageUrlClosure(imageUrl))
            null
        }
    }
}
