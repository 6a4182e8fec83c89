/*
 * Converts a possibly null UrlManagement configuration into ManagedUrlPatterns. Each of its four
 * allow-list sections is parsed pattern by pattern, and entries that do not parse are dropped. A
 * null configuration or a missing section yields an empty list.
 */
@file:JvmName("ManagedUrlSourceKt")

package com.obnerex.community.uri

import com.obnerex.community.uri.ManagedUrlPatternResult.ManagedUrlPattern
import com.obnerex.community.uri.ManagedUrlPatternResult.NotAPattern
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AllowListSubdomains
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.UrlManagement

/**
 * A null patterns list becomes an empty list, and mapNotNull removes every NotAPattern result.
 */
private fun AllowListSubdomains.asPatterns(): List<ManagedUrlPattern> = patterns.orEmpty().mapNotNull { 
  when (val result = with(ManagedUrlPattern) { it.managedUrlPattern() }) {
    is ManagedUrlPattern -> result
    NotAPattern -> null
  }
}

val UrlManagement?.managedUrlPatterns: ManagedUrlPatterns
  get() {
    val withinApp = this?.withinApp?.asPatterns() ?: emptyList()
    val inAppBrowser = this?.inAppBrowser?.asPatterns() ?: emptyList()
    val externalBrowser = this?.externalBrowser?.asPatterns() ?: emptyList()
    val inAppSharedCookieBrowser = this?.inAppSharedCookieBrowser?.asPatterns() ?: emptyList()
    
    return ManagedUrlPatterns(withinApp, inAppBrowser, externalBrowser, inAppSharedCookieBrowser)
  }
