/*
 * Fetches a notification record by id through a synchronous REST call and passes its image URL to
 * the loader, yielding a Bitmap or null. Each failure path (missing id, unsuccessful response, any
 * thrown error) records a warning under PushNotificationFetched and returns null instead of
 * propagating.
 */
package com.obnerex.community.push

import android.graphics.Bitmap
import com.obnerex.community.marker.ErrorReasonClosure
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.sdk.sendSync
import com.salesforce.androidsdk.rest.RestRequest
import kotlinx.coroutines.CoroutineScope

internal class ThumbnailBitmapLoaderLoadFromIdClosure(
    private val notificationId: String?,
    private val loader: ThumbnailBitmapLoader
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        // Without an id no request is sent.
        return if (notificationId == null) {
            loader.markWarn(GlobalMarker.PushNotificationFetched, ThumbnailBitmapLoaderNoNotificationIdClosure)
            null
        } else {
            try {
                val request = RestRequest.getRequestForNotification(
                    "v49.0",
                    notificationId
                )
                val response = loader.lazyUserManager.value.sendSync(request)
                // Only a successful response is marked and parsed, with the body taken from
                // response.toString().
                if (response.isSuccess) {
                    loader.mark(GlobalMarker.PushNotificationFetched)
                    val notification = parseNotification(response.toString())
                    loader.load(notification.imageUrl)
                } else {
                    loader.markWarn(GlobalMarker.PushNotificationFetched, ThumbnailBitmapLoaderNotificationFailedClosure)
                    null
                }
            } catch (e: Throwable) {
                loader.markWarn(GlobalMarker.PushNotificationFetched, ErrorReasonClosure(e))
                null
            }
        }
    }
}
