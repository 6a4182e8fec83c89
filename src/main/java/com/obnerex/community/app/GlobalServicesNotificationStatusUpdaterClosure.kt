/*
 * Builds NotificationStatusUpdater from userManager and markerScope, so first use also builds
 * sdkManager through userManager.
 */
package com.obnerex.community.app

import com.obnerex.community.push.NotificationStatusUpdater

internal object GlobalServicesNotificationStatusUpdaterClosure : () -> NotificationStatusUpdater {
  override fun invoke(): NotificationStatusUpdater =
    NotificationStatusUpdater(GlobalServices.userManager, GlobalServices.markerScope)
}
