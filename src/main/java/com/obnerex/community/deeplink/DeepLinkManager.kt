/*
 * Contract for making deep links from record ids, text or page references, and for reading one out
 * of an Intent, with null where no link applies.
 */
package com.obnerex.community.deeplink

import android.content.Intent
import com.obnerex.community.sfdcid.SfdcId

interface DeepLinkManager {

  fun create(recordId: SfdcId, source: Source): DeepLink.Location?

  fun create(text: String?, source: Source): DeepLink.Location?

  fun createPageRef(pageRef: String, source: Source): DeepLink.PageRef

  fun parse(intent: Intent?): DeepLink?
}
