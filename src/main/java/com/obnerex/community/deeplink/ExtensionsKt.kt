/*
 * Packs a deep link into a PendingIntent that starts StartActivity, in the shape
 * DeepLinkManagerImpl.parse reads. A location becomes the intent's data URI, a page reference
 * becomes an extra, and both set ACTION_VIEW. The Source and an optional notification id ride
 * along as extras. parseNotificationId recovers that id only for intents whose parsed link came
 * from a notification.
 */
@file:JvmName("ExtensionsKt")

package com.obnerex.community.deeplink

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.RequestCodes
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.uri.Location2

fun DeepLink?.pendingIntent(
  context: Context,
  notificationId: String? = null
): PendingIntent {
  val intent = Intent(context, StartActivity::class.java)
  // External keeps its raw data string; every other managed kind is turned into a URI from its
  // managedUrl.
  val uri: Uri? = when (this) {
    null, is DeepLink.PageRef -> null
    is DeepLink.Location -> when (val managedLocation = location) {
      is Location2.Managed.External -> Uri.parse(managedLocation.data)
      is Location2.Managed.ExternalBrowser -> Uri.parse(managedLocation.managedUrl.value.toString())
      is Location2.Managed.InAppBrowser -> Uri.parse(managedLocation.managedUrl.value.toString())
      is Location2.Managed.WithinApp -> Uri.parse(managedLocation.managedUrl.value.toString())
      is Location2.Managed.SharedCookie -> Uri.parse(managedLocation.managedUrl.value.toString())
    }
  }
  // Both branches set ACTION_VIEW because an intent built here has no action otherwise, and parse
  // returns null for that.
  if (uri != null) {
    intent.data = uri
    intent.action = Intent.ACTION_VIEW
  }
  if (this is DeepLink.PageRef) {
    intent.putExtra(PAGE_REFERENCE_EXTRA_KEY, pageRef)
    intent.action = Intent.ACTION_VIEW
  }
  // A null link is still stamped Source.Unknown; the cast picks the Parcelable overload of
  // putExtra.
  intent.putExtra(DEEP_LINK_SOURCE_EXTRA_KEY, (this?.source ?: Source.Unknown) as Parcelable)
  intent.putExtra(DEEP_LINK_NOTIFICATION_ID_EXTRA_KEY, notificationId)
  // FLAG_UPDATE_CURRENT reuses any existing PendingIntent whose intent matches this one by action,
  // data and component under the same request code, and replaces its extras, because extras are
  // not compared. FLAG_IMMUTABLE keeps the receiver from altering the intent.
  return PendingIntent.getActivity(
    context,
    RequestCodes.tempRequestCode,
    intent,
    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
  )
}

const val DEEP_LINK_NOTIFICATION_ID_EXTRA_KEY = "deepLinkNotificationId"

fun Intent?.parseNotificationId(
  deepLinkManager: DeepLinkManager = GlobalServices.deepLinkManager
): String? {
  if (this != null) {
    val deepLink = deepLinkManager.parse(this)
    // The id comes back only when parse yields a link. An intent built from a null DeepLink has no
    // action, so it never returns its id, even if the extra is set.
    if (deepLink?.source == Source.Notification) {
      return getStringExtra(DEEP_LINK_NOTIFICATION_ID_EXTRA_KEY)
    }
  }
  return null
}

const val PAGE_REFERENCE_EXTRA_KEY = "pageReference"
