/*
 * Keeps the patterns in a MutableStateFlow seeded from the facade's URL management features at
 * construction; replace overwrites that value and current reads the latest one.
 */
package com.obnerex.community.uri

import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import kotlinx.coroutines.flow.MutableStateFlow

class MutableManagedUrlSourceImpl(facade: AndroidFacade3): MutableManagedUrlSource {
  private val state: MutableStateFlow<ManagedUrlPatterns> = MutableStateFlow(facade.features.urlManagement.managedUrlPatterns)
  
  override val current: ManagedUrlPatterns get() = state.value
  
  override fun replace(source: ManagedUrlPatterns) {
    state.value = source
  }
}
