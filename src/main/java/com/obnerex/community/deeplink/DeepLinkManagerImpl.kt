/*
 * Builds deep links from record ids, raw text and page references, and reads them back out of
 * incoming intents. MatchLocationManager classifies the text. parse feeds the intent's data string
 * into the same text path, so it accepts the data and extras written by the pendingIntent
 * extension.
 */
package com.obnerex.community.deeplink

import android.content.Intent
import com.obnerex.community.sfdcid.SfdcId
import com.obnerex.community.uri.Location2
import com.obnerex.community.uri.MatchLocationManager
import com.obnerex.community.uri.withoutSlashS
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

class DeepLinkManagerImpl(
  private val currentCommunityUrl: StateFlow<URI?>,
  private val matchLocationManager: MatchLocationManager
) : DeepLinkManager {

  /**
   * Null when no community URL is known yet. Otherwise the record id is appended to the URL's
   * withoutSlashS form, with no separator added, and matched like any other text.
   */
  override fun create(recordId: SfdcId, source: Source) =
    currentCommunityUrl.value?.let { create("${it.withoutSlashS}$recordId", source) }

  override fun createPageRef(pageRef: String, source: Source): DeepLink.PageRef {
    return DeepLink.PageRef(pageRef, source)
  }

  override fun create(
    text: String?, source: Source
  ) = text?.let {
    // Any result that is not Managed falls back to an External location holding the raw text, so
    // non-null text always yields a link.
    when (val location = matchLocationManager.matchLocation(it, null)) {
      is Location2.Managed -> DeepLink.Location(
        location = location,
        source = source
      )
      else -> DeepLink.Location(
        location = Location2.Managed.External(it),
        source = source
      )
    }
  }

  override fun parse(intent: Intent?): DeepLink? {
    // Intents with other actions, including ones built without an action, produce no link.
    if (intent == null ||
      !(intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_MAIN)
    )
      return null
    val pageReference = intent.getStringExtra(PAGE_REFERENCE_EXTRA_KEY)
    // A missing source becomes Source.Unknown.
    val source = intent.getParcelableExtra<Source>(DEEP_LINK_SOURCE_EXTRA_KEY) ?: Source.Unknown
    val data = intent.dataString
    // A non-empty data string wins over a page reference when both are present.
    return when {
      !data.isNullOrEmpty() -> {
        create(text = data, source = source)
      }
      pageReference != null -> {
        DeepLink.PageRef(pageRef = pageReference, source = source)
      }
      else -> null
    }
  }
}
