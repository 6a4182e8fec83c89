/*
 * Holds navigation bar branding as read from JSON by Jackson. Colour fields pass through
 * ColorIntDeserializer to become Int values, and each field is nullable with a null default.
 */
package com.obnerex.community.navigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NavBranding(
    @JsonDeserialize(using = ColorIntDeserializer::class)
    val iconTintColor: Int? = null,
    @JsonDeserialize(using = ColorIntDeserializer::class)
    val iconTintColorUnselected: Int? = null,
    @JsonDeserialize(using = ColorIntDeserializer::class)
    val barTintColor: Int? = null,
    val barTransparency: Boolean? = null,
    @JsonDeserialize(using = ColorIntDeserializer::class)
    val textColor: Int? = null,
    @JsonDeserialize(using = ColorIntDeserializer::class)
    val textColorUnselected: Int? = null
)
