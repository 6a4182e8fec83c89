/*
 * Gives the shape that Jackson reads a facade's JSON into. The top-level class holds Features as a
 * nested class. Both levels ignore unknown JSON properties and leave null ones out when written.
 */
package com.salesforce.mysalesforce.facade.dsl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.salesforce.mysalesforce.facade.dsl.v3.facade.Public
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AllowListSubdomains
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.Auth
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.Crashes
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.MarketingCloud
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.UrlManagement
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.servers.Server

/**
 * The facade (v3) of an Android app: its identity, its kind of build and its features.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AndroidFacade3(
    val buildType: String?,
    val `public`: Public,
    val features: Features
) {
    /**
     * With Jackson's Kotlin module, a facade whose features lack auth or crashes fails to read,
     * because those two are non-nullable. The other features may be absent and are then null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    data class Features(
        val servers: List<Server>?,
        val auth: Auth,
        val crashes: Crashes,
        val marketingCloud: MarketingCloud?,
        val urlManagement: UrlManagement?,
        val allowListSubdomains: AllowListSubdomains?
    )
}
