/*
 * Builds the mutable managed URL source from facade alone; managedUrlManager reads it when built.
 */
package com.obnerex.community.app

import com.obnerex.community.uri.MutableManagedUrlSourceImpl

internal object GlobalServicesManagedUrlSourceClosure : () -> MutableManagedUrlSourceImpl {
  override fun invoke(): MutableManagedUrlSourceImpl = MutableManagedUrlSourceImpl(GlobalServices.facade)
}
