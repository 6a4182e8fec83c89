/*
 * Holds client login settings (key, redirect URI, scopes and an optional native-browser flag),
 * ignoring unknown JSON keys.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.io.Serializable
import java.net.URI

@JsonIgnoreProperties(ignoreUnknown = true)
data class Auth(
    val consumerKey: String,
    val redirectUri: URI,
    val scopes: List<String>,
    val enableNativeBrowserAuthentication: Boolean?
) : Serializable
