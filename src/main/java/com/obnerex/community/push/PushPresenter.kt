/*
 * Handles incoming push payloads: Marketing Cloud pushes go to that SDK, and all others are parsed
 * and posted as a system notification through the drawer manager. Markers from the delegated scope
 * record receipt, the parse result and display. Each posted notification gets a title, body,
 * large-icon thumbnail and a tap intent built from a deep link. Whichever path runs, and even
 * after a parse failure, a bell-refresh broadcast is sent at the end.
 */
package com.obnerex.community.push

import android.app.Application
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.RequestCodes
import com.obnerex.community.deeplink.DeepLink
import com.obnerex.community.deeplink.Source
import com.obnerex.community.deeplink.pendingIntent
import com.obnerex.community.drawer.DrawerManager
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.endError
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes
import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.marker.setPushNotificationType
import com.obnerex.community.marker.start
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.push.PushNotificationInterface
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import kotlin.Lazy
import kotlinx.coroutines.coroutineScope

/**
 * Delegating MarkerScope to markerScope lets mark, start and end be called directly on this
 * presenter.
 */
class PushPresenter(
  private val application: Application,
  private val facade: AndroidFacade3,
  private val lazyUserManager: Lazy<out UserManager>,
  private val lazyDrawerManager: Lazy<DrawerManager>,
  markerScope: MarkerScope<GlobalMarker>
) : PushNotificationInterface,
  MarkerScope<GlobalMarker> by markerScope {
  /**
   * The thumbnail loader receives the same user manager and marker scope as the presenter.
   */
  private val thumbnailBitmapLoader = ThumbnailBitmapLoader(
    application,
    lazyUserManager,
    markerScope
  )

  private fun isMarketingCloudPush(data: Map<String, String>): Boolean =
    PushMessageManager.isMarketingCloudPush(data)

  override fun onPushMessageReceived(data: Map<String, String>) {
    GlobalServices.globalLaunch {
      // Marketing Cloud pushes are handed to its SDK; all others are parsed and shown here.
      if (isMarketingCloudPush(data)) {
        mark(GlobalMarker.PushReceived) {
          setAttributes("PushType" to "MarketingCloud")
        }
        MarketingCloudSdk.requestSdk { sdk -> sdk.pushMessageManager.handleMessage(data) }
      } else {
        // The push type attribute separates the two routes in the PushReceived marker.
        mark(GlobalMarker.PushReceived) {
          setAttributes("PushType" to "MobileSdk")
        }
        try {
          start(GlobalMarker.PushPayloadParsed)
          // A missing content key throws here, so the catch ends the marker as an error and no
          // notification is posted.
          val content = data["content"]
            ?: throw IllegalArgumentException("Push JSON is missing the top-level key 'content'.")
          // PushPayloadParsed is ended only after parsing succeeds, so the notification type can
          // be attached to the marker.
          val payload = parsePayload(content)

          end(GlobalMarker.PushPayloadParsed) {
            setPushNotificationType(payload.notificationType)
          }
          present(payload)
        } catch (t: Throwable) {
          endError(GlobalMarker.PushPayloadParsed) {
            setErrorReason(t)
          }
        }
      }

      // This is reached on both routes, after success or failure alike.
      application.sendBroadcast(
        Intent("com.salesforce.REFRESH_NOTIFICATION_BELL")
      )
    }
  }

  private suspend fun present(payload: Payload) = coroutineScope {
    lazyDrawerManager.value.apply {
      notify(RequestCodes.tempRequestCode, DrawerManager.Channel.Push) {
        setSmallIcon(R.drawable.ic_push_notification)
          .setContentTitle(getNonEmptyTitle(payload))
          .setContentText(payload.body)
          .setStyle(NotificationCompat.BigTextStyle().bigText(payload.body))
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setAutoCancel(true)

        // An explicit image URL wins; otherwise the thumbnail is looked up by the notification id.
        val largeIcon = if (payload.imageUrl != null) {
          thumbnailBitmapLoader.load(payload.imageUrl)
        } else {
          thumbnailBitmapLoader.loadFromId(payload.notificationId)
        }
        setLargeIcon(largeIcon)

        // The notification id is passed along when the pending intent is built for the deep link.
        setContentIntent(
          getDeepLink(payload).pendingIntent(
            application,
            payload.notificationId
          )
        )
      }

      // The marker is recorded only once the notify block has finished.
      mark(GlobalMarker.PushOsNotificationShown)
    }
  }

  internal fun getDeepLink(payload: Payload): DeepLink? {
    // A target page reference is preferred over the source id; both links are tagged with
    // Source.Notification.
    return if (payload.targetPageRef != null) {
      GlobalServices.deepLinkManager.createPageRef(payload.targetPageRef, Source.Notification)
    } else {
      GlobalServices.deepLinkManager.create(payload.sourceId, Source.Notification)
    }
  }

  internal fun getNonEmptyTitle(payload: Payload): String {
    // An empty title falls back to the facade's public name. For example, a title of "" shows that
    // name, while "Hi" is used unchanged.
    return if (payload.title.isEmpty()) {
      facade.`public`.name
    } else {
      payload.title
    }
  }
}
