package com.obnerex.community.push

import android.content.Context
import android.content.Intent
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.parseNotificationId
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sdk.sendSync
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the read status of a push notification.
 */
class NotificationStatusUpdater (
    private val userManager: UserManager,
    private val markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> {

    /**
     * Markers go to the injected scope's manager.
     */
    override val markerManager: MarkerManager<GlobalMarker>
        get() = markerScope.markerManager

    /**
     * Sets a notification I've interacted with as being 'read'.
     *
     * The other payload we can set is `seen`.
     */
    suspend fun markRead(context: Context, notificationId: String) = withContext(Dispatchers.IO) {
        // Nothing is sent unless a user is logged in, and the caller is not told.
        if (userManager.user !is User.LoggedIn) return@withContext

        // `true` sets the read flag.
        val request = RestRequest.getRequestForNotificationUpdate(
            ApiVersionStrings.getVersionNumber(context),
            notificationId,
            true,
            null // Don't care about setting `seen`.
        )
        // Failures are only logged, never rethrown, so the caller cannot tell whether the update
        // succeeded.
        try {
            // This call blocks, which is why the whole function runs on the IO dispatcher.
            val response = userManager.sendSync(request)

            if (!response.isSuccess) {
                GlobalServices.logger.w(
                    "Mark push notification ID:$notificationId REST call failed with ${response.statusCode}"
                )
            } else {
                GlobalServices.logger.i("Push marked as read. ID: $notificationId")
            }
        } catch (error: Throwable) {
            GlobalServices.logger.e("Failed to mark notification as read. ID: $notificationId", error)
        }
    }
}

/**
 * @param `this` the Intent that started the App. Did it come from a push? If so, we label it as
 *  read.
 */
internal suspend fun Intent.markNotificationAsRead(context: Context) {
    // Intents without a notification ID are ignored.
    val notificationId = this.parseNotificationId() ?: return
    GlobalServices.notificationStatusUpdater.markRead(context, notificationId)
}
