package com.obnerex.community.push

import android.graphics.Bitmap
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markWarn
import com.obnerex.community.sdk.sendSync
import com.salesforce.androidsdk.rest.RestRequest
import kotlinx.coroutines.CoroutineScope

internal class ThumbnailBitmapLoaderLoadFromIdClosure2(
    private val notificationId: String?,
    private val loader: ThumbnailBitmapLoader
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        return if (notificationId == null) {
            loader.markWarn(GlobalMarker.PushNotificationFetched, ThumbnailBitmapLoaderLoadFromIdClosure2x1)
            null
        } else {
            try {
                val request = RestRequest.getRequestForNotification(
                    "v49.0",
                    notificationId
                )
                val response = loader.lazyUserManager.value.sendSync(request)
                if (response.isSuccess) {
                    loader.mark(GlobalMarker.PushNotificationFetched)
                    val notification = parseNotification(response.toString())
                    loader.load(notification.imageUrl)
                } else {
                    loader.markWarn(GlobalMarker.PushNotificationFetched, ThumbnailBitmapLoaderLoadFromIdClosure2x2)
                    null
                }
            } catch (e: Throwable) {
                loader.markWarn(GlobalMarker.PushNotificationFetched, ThumbnailBitmapLoaderLoadFromIdClosure2x3(e))
                null
            }
        }
    }
}
