package com.obnerex.community.navigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The icon of a [MenuItem]; [payload] is the base64 encoded image. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IconDetails(val payload: String? = null)
