/*
 * Holds one menu entry's display name, target URI and optional icon details, read from JSON.
 */
package com.obnerex.community.navigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.net.URI

/**
 * Extra JSON fields are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuItem(val name: String, val targetUrl: URI, val iconDetails: IconDetails?)
