package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.branding

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.File

/**
 * iOS logo images, keyed by their scale.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IosLogo(
    val `1x`: File,
    val `2x`: File,
    val `3x`: File
)
