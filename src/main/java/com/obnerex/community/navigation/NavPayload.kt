package com.obnerex.community.navigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The navigation JSON a page sends when its web app has bootstrapped: its menu items and branding. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavPayload(
    val menuItems: List<MenuItem>,
    val branding: NavBranding = NavBranding()
)
