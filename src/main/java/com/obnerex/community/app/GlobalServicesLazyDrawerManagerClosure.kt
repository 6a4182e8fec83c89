/*
 * Builds a DrawerManager that needs only the Application, which must already be set.
 */
package com.obnerex.community.app

import com.obnerex.community.drawer.DrawerManager

internal object GlobalServicesLazyDrawerManagerClosure : () -> DrawerManager {
  override fun invoke(): DrawerManager = DrawerManager(GlobalServices.application)
}
