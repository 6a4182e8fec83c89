/*
 * Returns buildFacade as the AndroidFacade3 that GlobalServices stores in its Testable holder.
 */
package com.obnerex.community.app

import com.salesforce.mysalesforce.facade.build.buildFacade
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3

internal object GlobalServicesTestableFacadeClosure : () -> AndroidFacade3 {
  override fun invoke(): AndroidFacade3 = buildFacade
}
