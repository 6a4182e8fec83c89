/*
 * Same shape as IosMarketingCloud, but adds a non-nullable firebase section and has no badging
 * flag; null optional sections are left out when serialized.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MarketingCloud(
        val firebase: Firebase,
        val pushApp: PushApp,
        val location: Location?,
        val inbox: Inbox?,
        val analytics: Analytics?
)
