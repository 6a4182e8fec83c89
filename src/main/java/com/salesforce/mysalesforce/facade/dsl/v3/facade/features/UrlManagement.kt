/*
 * Holds four optional AllowListSubdomains settings read by Jackson; ignoreUnknown lets extra JSON
 * fields pass without failing deserialization.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UrlManagement(
    val withinApp: AllowListSubdomains?,
    val inAppBrowser: AllowListSubdomains?,
    val externalBrowser: AllowListSubdomains?,
    val inAppSharedCookieBrowser: AllowListSubdomains?
)
